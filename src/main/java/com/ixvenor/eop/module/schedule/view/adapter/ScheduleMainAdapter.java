/*
 * Renders the schedule home list as one flat sequence of date headers, schedule rows and empty
 * placeholders, each bean's getItemType choosing the view type. The constructor records today's
 * year, month and day as strings, for spotting today's header. setData copies the given items into
 * a list the adapter owns. A header shows the two dots only when it is at the top, and reads as
 * "today" when that top header matches the current date. A schedule row draws a baseline only when
 * another schedule row follows it.
 */
package com.ixvenor.eop.module.schedule.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallaza.email.R;
import com.briroza.platform.framework.utils.DateUtils;
import com.briroza.platform.framework.utils.ScreenUtils;
import com.ixvenor.eop.module.schedule.realmmodel.CalendarViewPOListBean;
import com.ixvenor.eop.module.schedule.view.ScheduleItemEmptyLayout;
import com.ixvenor.eop.module.schedule.view.ScheduleItemLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日程主页列表Adapter
 */

public class ScheduleMainAdapter extends RecyclerView.Adapter<ScheduleMainAdapter.ScheduleMainVH> {

    /**
     * These three values must match what CalendarViewPOListBean.getItemType returns.
     */
    public static final int ITEM_DATE_TYPE = 1;
    public static final int ITEM_CONTENT_TYPE = 2;
    public static final int ITEM_EMPTY_TYPE = 3;
    private String mYear;
    private String mMonth;
    private String mDay;
    private Context mContext;
    private List<CalendarViewPOListBean> mData = null;
    /**
     * Localized label shown in place of the date on today's header.
     */
    private String toadyStr;
    private String monthMidStr;
    private String dayEndStr;

    public ScheduleMainAdapter(Context context) {
        mContext = context;
        // Today is captured once at construction, so a date change while the adapter lives is not
        // reflected.
        Calendar calendar = DateUtils.getDefaultCalendar();
        mYear = String.valueOf(calendar.get(Calendar.YEAR));
        // Calendar.MONTH counts from zero, so 1 is added, and values are padded to two digits,
        // e.g. March 5 gives "03" and "05".
        mMonth = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        if (mMonth.length() == 1) {
            mMonth = "0" + mMonth;
        }
        mDay = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        if (mDay.length() == 1) {
            mDay = "0" + mDay;
        }
        toadyStr = mContext.getString(R.string.toady);
        monthMidStr = mContext.getString(com.jallaza.im.R.string.month_middle);
        dayEndStr = mContext.getString(com.jallaza.im.R.string.day_end);
    }

    public void setData(List<CalendarViewPOListBean> list) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.clear();
        // Copies the items, so later changes to the caller's list do not reach the adapter.
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public void clear(){
        if(mData != null){
            mData.clear();
            // Notifies only when a list already exists; before the first setData there is nothing
            // to redraw.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    public ScheduleMainVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (ITEM_DATE_TYPE == viewType) {
            view = LayoutInflater.from(mContext).inflate(com.jallaza.oaapp.R.layout.item_layout_schedule_main_top, parent, false);
        } else if (ITEM_CONTENT_TYPE == viewType) {
            view = new ScheduleItemLayout(mContext);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(lp);
        } else if (ITEM_EMPTY_TYPE == viewType) {
            view = new ScheduleItemEmptyLayout(mContext);
            // Empty placeholder rows have a fixed height of 68dp.
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(mContext,68));
            view.setLayoutParams(lp);
        }
        return new ScheduleMainVH(view);
    }

    @Override
    public void onBindViewHolder(ScheduleMainVH holder, int position) {
        CalendarViewPOListBean bean = mData.get(position);
        if (bean.getItemType() == ITEM_DATE_TYPE) {
            TextView tvDate = holder.itemView.findViewById(com.jallaza.oaapp.R.id.tv_date_item_schedule_main);
            TextView tvDot1 = holder.itemView.findViewById(com.jallaza.oaapp.R.id.tv_dot_unreceived_schedule_main);
            TextView tvDot2 = holder.itemView.findViewById(com.jallaza.oaapp.R.id.tv_dot_received_schedule_main);
            String year = bean.getYear();
            // Header month and day lose their leading zero, e.g. "03" becomes "3", and the date
            // label is built from these.
            String month = getExchangeDate(bean.getMonth());
            String day = getExchangeDate(bean.getDay());
            String dateStr = month + monthMidStr + day + dayEndStr;
            if (position == 0) {
                tvDot1.setVisibility(View.VISIBLE);
                tvDot2.setVisibility(View.VISIBLE);
            } else {
                tvDot1.setVisibility(View.GONE);
                tvDot2.setVisibility(View.GONE);
            }
            // Today is detected only at position 0: the year is compared as is, while month and
            // day are compared after the same zero stripping, e.g. "03" against "3".
            String dateShowStr = position == 0 && mYear.equals(year)
                    && getExchangeDate(mMonth).equals(month) && getExchangeDate(mDay).equals(day) ? toadyStr : dateStr +" " +bean.getWeekStr();
            tvDate.setText(dateShowStr);
            // 设置最下面一个的日期不显示
            if(position == mData.size() - 1){
                tvDate.setText("");
            }
        } else if (bean.getItemType() == ITEM_CONTENT_TYPE) {
            ScheduleItemLayout itemLayout = (ScheduleItemLayout) holder.itemView;
            itemLayout.setData(bean);

            // 当是当天的最后一个日程，就不显示基线；不是当天的最后一个，就显示基线
            if (position >= getItemCount() - 1 || mData.get(position + 1).getItemType() != ITEM_CONTENT_TYPE) {
                itemLayout.removeBaseLineView();
            } else {
                itemLayout.addBaseLineView();
            }
        }
    }

    /**
     * 如果月份/日期小于十，就去掉0，(这里是靠字符串去0的)
     */
    private String getExchangeDate(String monthOrDate) {
        // Relies on values below ten arriving as two digits, e.g. "07" becomes "7", while "12" is
        // returned unchanged.
        if (!TextUtils.isEmpty(monthOrDate) && Integer.parseInt(monthOrDate) < 10) {
            return monthOrDate.substring(1);
        }
        return monthOrDate;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Plain holder; header views are looked up on each bind instead of being cached.
     */
    public static class ScheduleMainVH extends RecyclerView.ViewHolder {
        public ScheduleMainVH(View itemView) {
            super(itemView);
        }
    }
}
