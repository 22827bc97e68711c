/*
 * Feeds an AdapterView with news entries from a list held by reference. The first entry gets a
 * large layout with picture and title. Each later entry gets a compact row with picture, title,
 * read count, date and a freshness flag, and the flag depends on how long ago the entry was
 * created.
 */
package com.ixvenor.eop.module.workbench.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaza.oaapp.R;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.utils.XLog;
import com.ixvenor.eop.module.workbench.activity.NewsActivity;
import com.ixvenor.eop.module.workbench.model.NewBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NewsAdapter extends BaseAdapter {

    private static final String TAG = "NewsAdapter";
    private  SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private List<NewBean> newBeens;
    private final LayoutInflater mInflater;

    public NewsAdapter(Context context, List<NewBean> newBeens) {
        this.newBeens = newBeens;
        this.mInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return this.newBeens.size();
    }

    public NewBean getItem(int position) {
        return this.newBeens.get(position);
    }

    public long getItemId(int position) {
        return (long)position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        NewBean newBean = this.newBeens.get(position);
        // Position 0 is inflated fresh on every call and never gets a tag. The tag check in the
        // else branch therefore never reuses that top view as a compact row.
        if (position == 0) {
            // The first item is always shown with the large top layout
            convertView = mInflater.inflate(R.layout.item_top_new, parent, false);
            ImageView top_displayPic=(ImageView) convertView.findViewById(R.id.displayPic);
            String urlDown = NewsActivity.geelyBaseUrl();
            // Only the first semicolon of the image path is dropped before the base URL is
            // prepended, so ';/pic/a.jpg' becomes base + '/pic/a.jpg'.
            MFImageHelper.setImageWithCookie(top_displayPic,urlDown+newBean.getImageUrl().replaceFirst(";",""), R.drawable.pic_jiazai);
           TextView title=(TextView) convertView.findViewById(R.id.title);
            title.setText(newBean.getTitle());
        }else{
            NewsAdapter.ViewHold holder;
            // A recycled view is reused only if it carries a holder. Otherwise a new row is
            // inflated and its child views are cached in the tag.
            if (convertView != null && convertView.getTag() != null) {
                holder = (NewsAdapter.ViewHold) convertView.getTag();
            } else {
                holder = new NewsAdapter.ViewHold();
                convertView = mInflater.inflate(R.layout.item_new, parent, false);
                holder.displayPic = (ImageView) convertView.findViewById(R.id.displayPic);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.readCount = (TextView) convertView.findViewById(R.id.readCount);
                holder.date = (TextView) convertView.findViewById(R.id.date);
                holder.flag_new = (ImageView) convertView.findViewById(R.id.flag_new);
                convertView.setTag(holder);
            }
            String urlDown = NewsActivity.geelyBaseUrl();
            MFImageHelper.setImageWithCookie(holder.displayPic,urlDown+newBean.getImageUrl().replaceFirst(";",""), R.drawable.pic_jiazai);
            holder.title.setText(newBean.getTitle());
            holder.readCount.setText("阅读量："+newBean.getReadCount());
            // Shows only the first ten characters of the date; a shorter date string throws
            // StringIndexOutOfBoundsException.
            holder.date.setText(newBean.getDate().substring(0,10));

            try {
                // Every 'T' becomes a space so that yyyy-MM-ddTHH:mm:ss strings match df, which
                // parses in the default time zone.
                Date importantNewsDate = df.parse(newBean.getCreateDate().replace("T", " "));
                Date currentDate = new Date(System.currentTimeMillis());
                long diff = currentDate.getTime() - importantNewsDate.getTime();
                // Integer division floors to whole hours. 24 h 59 min gives 24 and the flag stays
                // visible; 25 h gives 25 and hides it. A future creation time gives a negative
                // count and shows the flag.
                long hours = diff / (1000 * 60 * 60);
                if (hours > 24) {
                    holder.flag_new.setVisibility(View.GONE);
                } else {
                    holder.flag_new.setVisibility(View.VISIBLE);
                }
            }catch (ParseException e) {
                // When parsing fails, the flag keeps the visibility the recycled row last had, or
                // the layout default for a new row.
                XLog.e(TAG, e);
            }
        }


        return convertView;
    }

    public static class ViewHold {

        ImageView displayPic;
        TextView title;
        TextView readCount;
        TextView date;
        ImageView flag_new;
    }
}
