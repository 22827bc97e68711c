/*
 * Stacks schedule rows vertically and rebuilds all of its children on each call.
 * setScheduleMsgDatas shows itself and clears the old views. It then adds an 80dp empty
 * placeholder for null or empty input, or one ScheduleItemLayout per bean in list order.
 * showWeekEmpty does the same with the week placeholder.
 */
package com.ixvenor.eop.module.schedule.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.briroza.platform.framework.utils.ScreenUtils;
import com.ixvenor.eop.module.schedule.realmmodel.CalendarViewPOListBean;

import java.util.List;

/**
 * 外部确定父容器，这里面封装对ScheduleItemLayout系列布局的操作
 */
public class ScheduleItemParentLayout extends LinearLayout {
    public ScheduleItemParentLayout(Context context) {
        this(context, null);
    }

    private Context mContext;

    public ScheduleItemParentLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScheduleItemParentLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);

        setOrientation(LinearLayout.VERTICAL);

        mContext = context;
    }


    /** 用日程数据填充布局*/
    public void setScheduleMsgDatas(List<CalendarViewPOListBean> schedules) {
        setVisibility(View.VISIBLE);

        // Old rows are removed first, so repeated calls never pile up children.
        removeAllViews();
        if(null == schedules || schedules.isEmpty()){//数据无，则显示空占位图
            addView(new ScheduleItemEmptyLayout(mContext),new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,ScreenUtils.dp2px(mContext,80)));
            return;
        }

        int size = schedules.size();
        for (int i =0 ;i < size;i++) {
            CalendarViewPOListBean calendarViewPO = schedules.get(i);
            ScheduleItemLayout scheduleItemLayout = new ScheduleItemLayout(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            //除最后一条外都显示底部虚线，并展示日程详情
            if (i < size - 1) {
                // With three items, indexes 0 and 1 get a divider and zero bottom padding, and
                // index 2 gets a 12dp bottom padding. Only rows that sit between items are
                // separated.
                scheduleItemLayout.addBaseLineView();
            } else {
                scheduleItemLayout.setPaddingForAll();
            }
            // A null entry leaves its row with empty texts and no stored bean, because setData
            // ignores null.
            scheduleItemLayout.setData(calendarViewPO);

            addView(scheduleItemLayout, layoutParams);
        }
    }

    /**
     * 显示按周的空数据占位图
     */
    public void showWeekEmpty() {
        setVisibility(View.VISIBLE);

        removeAllViews();
        addView(new ScheduleItemWeekEmptyLayout(mContext),new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(mContext,80)));
    }
}
