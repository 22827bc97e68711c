/*
 * Shows a schedule's all-day entries, collapsed to at most two rows or expanded to all of them.
 * getItemCount returns mCount rather than the list size. setData, showOneItem, showAll and clear
 * each recompute mCount, while expand keeps the chosen mode across later setData calls. An entry
 * that is not the user's own and has role status "0" shows only a free/busy label and cannot be
 * clicked. Every other entry shows its subject and passes taps to the listener.
 */
package com.ixvenor.eop.module.schedule.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallaza.oaapp.R;
import com.ixvenor.eop.module.schedule.helper.ScheduleUtils;
import com.ixvenor.eop.module.schedule.realmmodel.CalendarViewPOListBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class ScheduleAllDayAdapter extends RecyclerView.Adapter<ScheduleAllDayAdapter.AllDayVH> {

    private List<CalendarViewPOListBean> mData;
    private Context mContext;
    /**
     * Stays set between setData calls, so new data keeps the current collapsed or expanded mode.
     */
    private boolean expand;
    /**
     * Number of rows shown, e.g. five entries give 2 when collapsed and 5 when expanded.
     */
    private int mCount;

    public ScheduleAllDayAdapter(Context context) {
        mContext = context;
    }

    // 根据是否展开计算显示的条目数
    public void setData(List<CalendarViewPOListBean> list) {
        mData = list;
        if(mData == null || mData.isEmpty()){
            mCount = 0;
        }else{
            if(expand){
                mCount = mData.size();
            }else{
                // Collapsed mode shows one row for a single entry and two for two or more.
                mCount = mData.size() < 2 ? 1 : 2;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public AllDayVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_scheduleallday, parent, false);
        return new AllDayVH(view);
    }

    @Override
    public void onBindViewHolder(AllDayVH holder, final int position) {
        // position is always below mCount, and mCount never exceeds the list size, so the lookup
        // stays in range.
        final CalendarViewPOListBean bean = mData.get(position);
        // 判断是不是 非自己的日程
        if (ScheduleUtils.isSelfSchedule(bean)) {
            holder.mTv.setText(bean.getSubject());
            holder.mTv.setOnClickListener(view -> {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(position, bean);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        } else {
            // Another user's entry with role status "0" shows only its free/busy state.
            if ("0".equals(bean.getRoleStatus())) {
                holder.mTv.setText(ScheduleUtils.getShareCalendarStateStr(holder.itemView.getContext(), bean.getFreeBusyStatus()));
                // Clears any listener left from an earlier binding of this recycled holder.
                holder.mTv.setOnClickListener(null);
            } else {
                holder.mTv.setText(bean.getSubject());
                holder.mTv.setOnClickListener(view -> {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(position, bean);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return mCount;
    }

    public void showOneItem(){
        // Same collapsed formula as setData: null or empty gives 0, one entry gives 1, more give
        // 2.
        mCount = mData == null || mData.isEmpty() ? 0 : mData.size() < 2 ? 1 : 2;
        expand = false;
        notifyDataSetChanged();
    }

    public void showAll(){
        expand = true;
        mCount = mData == null ? 0 : mData.size();
        notifyDataSetChanged();
    }

    /**
     * Full entry count, not the number of rows shown.
     */
    public int getDataSize(){
        return mData.size();
    }

    public void clear(){
        if(mData != null){
            // mData is the very list passed to setData, so this also empties the caller's list.
            mData.clear();
        }
        mCount = 0;
        notifyDataSetChanged();
    }

    static class AllDayVH extends RecyclerView.ViewHolder {

        private TextView mTv;

        public AllDayVH(View itemView) {
            super(itemView);
            mTv = itemView.findViewById(R.id.tv_item_all_day);
        }
    }

    private OnItemClickListener mItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, CalendarViewPOListBean bean);
    }
}
