/*
 * Lists reminder-time labels as text rows and highlights one selected row with the main colour and
 * a checkmark. mSelectPosition holds that choice and is shared by row taps, setMark and clearMark;
 * -1 means nothing is selected. A row tap updates the choice, redraws every row and then notifies
 * the listener.
 */
package com.ixvenor.eop.module.schedule.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallaza.oaapp.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 日程提醒时间选项列表的Adapter
 */

public class ScheduleNotifyTimeAdapter extends RecyclerView.Adapter<ScheduleNotifyTimeAdapter.NotifyTimeVH> {

    private String[] mData = null;
    private Context mContext;
    /**
     * Index of the highlighted row, or -1 for none, e.g. after clearMark.
     */
    private int mSelectPosition = -1;

    public ScheduleNotifyTimeAdapter(Context context) {
        mContext = context;
    }

    public void setData(String[] data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setMark(int position) {
        mSelectPosition = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public NotifyTimeVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_schedule_notify_time, parent, false);
        return new NotifyTimeVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NotifyTimeVH holder, final int position) {
        // Requires the root of the item layout to be a TextView.
        TextView textView = (TextView) holder.itemView;
        textView.setText(mData[position]);
        // The position is captured at bind time; notifyDataSetChanged rebinds every row, so the
        // captured positions stay current.
        holder.itemView.setOnClickListener(v -> {
            mSelectPosition = position;
            notifyDataSetChanged();
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(textView, position);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Colour and drawable are reset on every bind, so a recycled row never keeps an old
        // checkmark.
        int strColor = ContextCompat.getColor(mContext, com.jallaza.email.R.color.text_color_1);
        Drawable drawable = null;
        if (mSelectPosition == position) {
            strColor = ContextCompat.getColor(mContext, com.jallaza.email.R.color.main_color);
            drawable = ContextCompat.getDrawable(mContext, com.jallaza.im.R.drawable.checkmark_icon);
        }
        textView.setTextColor(strColor);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.length;
    }

    public void clearMark() {
        mSelectPosition = -1;
        notifyDataSetChanged();
    }

    static class NotifyTimeVH extends RecyclerView.ViewHolder {

        public NotifyTimeVH(View itemView) {
            super(itemView);
        }
    }

    private OnItemClickListener mItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
