/*
 * Contract between the schedule day and week screen and its presenter. The view asks for the
 * entries of a time span for one shared-calendar member, and the presenter answers through
 * updateDayView or updateWeekView.
 */
package com.ixvenor.eop.module.schedule.presenter;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.ixvenor.eop.module.schedule.model.ShareCalendarGroup;
import com.ixvenor.eop.module.schedule.realmmodel.CalendarViewPOListBean;

import java.util.List;

public interface ScheduleDayPresenter extends BasePresenter<ScheduleDayPresenter.ScheduleDayView>
{
    void requestDaySchedule(long dayStartTime,long dayEndTime,ShareCalendarGroup.ShareCalendarMember user);
    void requestWeekSchedule(long startTimeSecond,long endTimeSecond,ShareCalendarGroup.ShareCalendarMember user);

    interface ScheduleDayView extends BaseView
    {
        /**
         * Entries that cross the day's bounds arrive in the first list, and entries wholly inside
         * the day arrive in the second.
         */
        void updateDayView(List<CalendarViewPOListBean> allDayList, List<CalendarViewPOListBean> dayList);
        void updateWeekView(List<CalendarViewPOListBean> itemList);
    }

}
