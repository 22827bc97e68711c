/*
 * Fills a list of meeting attendees with one row per entry, showing the name and, optionally, the
 * reply status. Rows are recycled through ViewHolder objects stored as view tags. The raw status
 * string is mapped to a localized label for accept, tentative and decline. The isStatuShow flag
 * passed at construction decides whether the status text is shown at all.
 */
package com.jallaza.meeting.module.meetingdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallaza.meeting.R;
import com.jallaza.meeting2.bean.MeetingDetailBean.RequiredAttendeesListBean;

import java.util.List;

public class AttendeesAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<RequiredAttendeesListBean> mDatas;
    /**
     * When false, each row's status TextView is GONE, so its space collapses.
     */
    private boolean isStatuShow;
    //构造
    public AttendeesAdapter(Context context, List<RequiredAttendeesListBean> datas, boolean isStatuShow) {
        this.mContext = context;
        this.mDatas = datas;
        this.isStatuShow = isStatuShow;

    }
    @Override
    public int getCount() {
        // A null list shows an empty view instead of throwing.
        return mDatas == null ? 0 : mDatas.size();
    }
    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids aren't stable if the list changes order.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The first use inflates the row and stores its holder in the tag; later uses reuse the
        // view and read the holder back, which avoids repeated findViewById calls.
        if (convertView == null){
            //映射布局文件
            convertView = LayoutInflater.from(mContext).inflate(R.layout.attendees_list_item,parent,false);
            //获取holder并设置tag
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            //获取holder
            holder = (ViewHolder) convertView.getTag();
        }
        //获取datas的数据
        RequiredAttendeesListBean requiredAttendeesListBean = mDatas.get(position);
        holder.tvInviter.setText(requiredAttendeesListBean.getName());
        if(isStatuShow){
            holder.tvStatus.setVisibility(View.VISIBLE);
        }else{
            holder.tvStatus.setVisibility(View.GONE);
        }
        // The status label is set even when it is hidden, so toggling visibility alone would show
        // correct text.
        String statue = requiredAttendeesListBean.getStatue();
        // A null status, like any value other than the three
        // listed, shows as "no response".
        switch (statue == null ? "" : statue){
            case "Accept"://接收
                statue = mContext.getString(R.string.accepted);
                break;
            case "Tentative"://未明确接收
                statue = mContext.getString(R.string.undetermined);
                break;
            case "Decline"://拒绝
                statue = mContext.getString(R.string.declined);
                break;
            default:
                statue = mContext.getString(R.string.no_response);
                break;
        }
        holder.tvStatus.setText(statue);
        return convertView;
    }

    //ViewHolder静态类
    static class ViewHolder {
        /**
         * View references are looked up once per inflated row.
         */
        private final TextView tvInviter;
        private final TextView tvStatus;
        public ViewHolder(View view) {
            tvInviter = (TextView) view.findViewById(R.id.tv_inviter);
            tvStatus = (TextView) view.findViewById(R.id.tv_status);
        }
    }
}
