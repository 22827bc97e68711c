/*
 * Shows an array of strings as a single-choice list in which at most one row is marked with
 * main-colour text and a right-side checkmark. The chosen index lives in mSelectPosition and
 * changes through setMark, clearMark or a tap on a row. Each change rebinds every row with
 * notifyDataSetChanged, so the old mark is cleared and the new one is drawn. A tap also passes the
 * row view and its index to the optional OnItemClickListener after the mark has moved.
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

/**
 * 日程提醒设置adapter
 */

public class ScheduleNofitTimeAdapter extends RecyclerView.Adapter<ScheduleNofitTimeAdapter.NotifyTimeVH> {

    /**
     * Null until setData is called, and getItemCount then reports 0, so onBindViewHolder never
     * indexes it.
     */
    private String[] mData = null;
    private Context mContext;
    /**
     * 选中标记
     */
    private int mSelectPosition = -1;

    public ScheduleNofitTimeAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(String[] datas) {
        mData = datas;
        notifyDataSetChanged();
    }

    /**
     * 设置标记
     */
    public void setMark(int selectPosition) {
        // An index outside the data range, such as -1, matches no row, so nothing is marked.
        this.mSelectPosition = selectPosition;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public NotifyTimeVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_schedule_notify_time, parent, false);
        return new NotifyTimeVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NotifyTimeVH holder, int position) {
        // The item layout's root must itself be a TextView, otherwise this cast throws
        // ClassCastException.
        TextView textView = (TextView) holder.itemView;
        textView.setText(mData[position]);
        holder.itemView.setOnClickListener(v -> {
            // The position captured when the row was bound becomes the new mark, and the full
            // rebind restyles every row.
            mSelectPosition = position;
            notifyDataSetChanged();
            if (mItemClickListener != null)
                mItemClickListener.onItemClick(textView, position);
        });
        // Unselected rows get text_color_1 and no drawable. Both are reset on every bind because a
        // recycled view may still carry the selected style.
        int selectColor = ContextCompat.getColor(mContext, com.jallaza.email.R.color.text_color_1);
        Drawable checkIcon = null;
        if (mSelectPosition == position) {
            checkIcon = ContextCompat.getDrawable(mContext, com.jallaza.im.R.drawable.checkmark_icon);
            selectColor = ContextCompat.getColor(mContext, com.jallaza.email.R.color.main_color);
        }
        textView.setTextColor(selectColor);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, checkIcon, null);
    }

    @Override
    public int getItemCount() {
        // Null data yields an empty list instead of a NullPointerException.
        return mData == null ? 0 : mData.length;
    }

    public void clearMark() {
        mSelectPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * 为ItemView设置点击监听
     */
    public interface OnItemClickListener {
        /**
         * 当ItemView被点击时被调用
         *
         * @param view     ItemView
         * @param position ItemView的索引值
         */
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    static class NotifyTimeVH extends RecyclerView.ViewHolder {
        public NotifyTimeVH(View itemView) {
            super(itemView);
        }
    }
}
