/*
 * Declares the contract for the day and month schedule screen. The presenter is asked for one
 * member's calendar over a time range and answers through the view: a day's list goes to
 * updateScheduleView and a month's entries go to dealMonthSchedule. In SchedulePresenterImpl, a
 * null member makes both requests return without loading anything.
 */
package com.ixvenor.eop.module.schedule.presenter;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.ixvenor.eop.module.schedule.model.ShareCalendarGroup;
import com.ixvenor.eop.module.schedule.realmmodel.CalendarViewPOListBean;

import java.util.List;

public interface SchedulePresenter extends BasePresenter<SchedulePresenter.ScheduleView> {


    interface ScheduleView extends BaseView {

        /**
         * 更新数据
         */
        void updateScheduleView(List<CalendarViewPOListBean> schedules);


        /**
         * 处理每月日程
         *
         * @param schedules
         */
        void dealMonthSchedule(List<CalendarViewPOListBean> schedules);

    }

    /**
     * 请求某天的日程安排
     *
     * @param selectDate
     */
    void reqeustDayScheduels(long selectDate, long endTime, ShareCalendarGroup.ShareCalendarMember member);

    /**
     * 请求每月日程标识
     *
     * @param startTimeOfMonth
     */
    void requestMonthSecheduleForIndicitor(long startTimeOfMonth, long endTime, ShareCalendarGroup.ShareCalendarMember member);

}
