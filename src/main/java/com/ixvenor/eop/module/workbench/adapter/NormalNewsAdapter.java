/*
 * Supplies an AdapterView with text-only news rows: title, read count, the first ten characters of
 * the date, and a flag that stays visible while the entry's creation time is at most 24 whole
 * hours old. All positions share one layout, so any recycled view is reused through the holder
 * cached in its tag.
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
import com.briroza.platform.framework.utils.XLog;
import com.ixvenor.eop.module.workbench.model.NewBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NormalNewsAdapter extends BaseAdapter {

    private static final String TAG = "NormalNewsAdapter";
    /**
     * Expects yyyy-MM-dd HH:mm:ss once getView has replaced 'T' with a space, and parses in the
     * device's default time zone.
     */
    private  SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private List<NewBean> newBeens;
    private final LayoutInflater mInflater;

    public NormalNewsAdapter(Context context, List<NewBean> newBeens) {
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
        NormalNewsAdapter.ViewHold holder;
        // Every row uses the same layout, so a non-null convertView is taken to carry the holder
        // set below.
        if(convertView == null){
            holder=new NormalNewsAdapter.ViewHold();
            convertView = mInflater.inflate(R.layout.item_new_normal, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.readCount = (TextView) convertView.findViewById(R.id.readCount);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.flag_new = (ImageView) convertView.findViewById(R.id.flag_new);
            convertView.setTag(holder);
        }else{
            holder = (NormalNewsAdapter.ViewHold) convertView.getTag();
        }

        holder.title.setText(newBean.getTitle());
        holder.readCount.setText("阅读量："+newBean.getReadCount());
        // Only the first ten characters are shown; a date string shorter than that throws.
        holder.date.setText(newBean.getDate().substring(0,10));

            try {
                Date importantNewsDate = df.parse(newBean.getCreateDate().replace("T", " "));
                Date currentDate = new Date(System.currentTimeMillis());
                long diff = currentDate.getTime() - importantNewsDate.getTime();
                // Hours are floored. 24.5 hours yields 24 and keeps the flag shown; 25 hours hides
                // it. A creation time in the future gives a negative value and shows it.
                long hours = diff / (1000 * 60 * 60);
                if (hours > 24) {
                    holder.flag_new.setVisibility(View.GONE);
                } else {
                    holder.flag_new.setVisibility(View.VISIBLE);
                }
            }catch (ParseException e) {
                // A timestamp that fails to parse is logged, and the flag keeps the visibility
                // from the row's previous use.
                XLog.e(TAG, e);
            }
        return convertView;
    }

    public static class ViewHold {

        TextView title;
        TextView readCount;
        TextView date;
        ImageView flag_new;
    }
}
