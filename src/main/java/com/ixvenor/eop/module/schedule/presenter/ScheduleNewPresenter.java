/*
 * Contract for creating a calendar entry: the presenter sends the new entry's fields, and the view
 * is told only whether creation succeeded.
 */
package com.ixvenor.eop.module.schedule.presenter;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;

/**
 * 创建日程数据接口
 */

public interface ScheduleNewPresenter extends BasePresenter<ScheduleNewPresenter.ScheduleNewView>
{
    void createSchedule(String subject, boolean allDay, long startDate, long endDate,
                        String location, boolean remindset, int minute, String body);

    interface ScheduleNewView extends BaseView
    {
        void createScheduleIsOk(boolean isOk);
    }
}
