/*
 * Declares the contract for the week schedule screen. requestWeekSchedule takes a week's start,
 * its end and a calendar member. The view then receives day markers, single-day events keyed by
 * weekday, and the events that span several days.
 */
package com.ixvenor.eop.module.schedule.presenter;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.haibin.calendarview.Calendar;
import com.ixvenor.eop.module.schedule.model.Event;
import com.ixvenor.eop.module.schedule.model.ShareCalendarGroup;

import java.util.List;
import java.util.Map;

public interface ScheduleWeekPresenter extends BasePresenter<ScheduleWeekPresenter.Schedule_WeekView> {


    interface Schedule_WeekView extends BaseView {

        /**
         * 更新日程标记
         *
         * @param calendars
         */
        void updateScheduleSchemes(List<Calendar> calendars);

        /**
         * 跟新周视图
         *
         * @param data
         */
        void updateWeekView(Map<Integer, List<Event>> data);


        /**
         * Receives the events whose start and end fall on different days;
         * ScheduleWeekPresenterImpl clips their times to the requested week.
         */
        void updateWeekMoreDayView(List<Event> data);

    }

    /**
     * 请求周日程
     *
     * @param startWeekDate
     * @param endWeekDate
     * @param member
     */
    void requestWeekSchedule(long startWeekDate, long endWeekDate, ShareCalendarGroup.ShareCalendarMember member);

}
