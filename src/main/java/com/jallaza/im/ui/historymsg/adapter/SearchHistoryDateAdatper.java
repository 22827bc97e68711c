/*
 * Lists months as rows, each with a title built from its year and month plus localized suffixes
 * and a HistoryMonthView showing that MonthBean's days. setData copies the given months into the
 * adapter's list and refreshes it. A day tap in a month view reaches the OnDateItemClickListener
 * as year, month and day, but only when the view reports it as a click.
 */
package com.jallaza.im.ui.historymsg.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallaza.im.R;
import com.jallaza.im.ui.historymsg.MonthBean;
import com.jallaza.im.ui.historymsg.view.HistoryMonthView;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryDateAdatper extends RecyclerView.Adapter<SearchHistoryDateAdatper.VH> {
    private List<MonthBean> mData;
    private Context mContext;
    private OnDateItemClickListener mListener;

    /**
     * Copies into the adapter's own list, so beans must be non-null and later changes to it are
     * not shown until the next call.
     */
    public void setData(List<MonthBean> beans) {
        if(mData == null) {
            mData = new ArrayList<>();
        }
        mData.clear();
        mData.addAll(beans);
        notifyDataSetChanged();
    }

    public SearchHistoryDateAdatper(Context context) {
        this.mContext = context;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history_date_layout,parent,false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        MonthBean monthBean = mData.get(position);
        // For year 2024 and month 3 the title is "2024", then the year_start string, then "3",
        // then the month_end string; the month is not zero-padded.
        holder.mTvDate.setText(monthBean.getYear() + mContext.getString(R.string.year_start)
                + monthBean.getMonth() + mContext.getString(R.string.month_end));
        holder.monthView.setData(monthBean);
        // A new handler is set on every bind and replaces the recycled view's earlier one; events
        // with isClick false are dropped.
        holder.monthView.setOnDateClickListener((isClick, year, month, day) -> {
            if(mListener != null && isClick) {
                mListener.OnDateItemClick(year,month,day);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public static class VH extends RecyclerView.ViewHolder{
        private TextView mTvDate;
        private HistoryMonthView monthView;

        public VH(View itemView) {
            super(itemView);
            mTvDate = itemView.findViewById(R.id.tv_date_item_history_date);
            monthView = itemView.findViewById(R.id.month_view_item_history_date);
        }
    }

    public void setOnDateItemClickListener(OnDateItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnDateItemClickListener{
        void OnDateItemClick(int year,int month,int day);
    }
}
