/*
 * Contract for editing an entry. The presenter loads the entry's detail by id and sends the
 * changed fields; the view receives the detail and whether the update succeeded.
 */
package com.ixvenor.eop.module.schedule.presenter;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.ixvenor.eop.module.schedule.realmmodel.CalendarViewPOListBean;

/**
 * 修改日程接口
 */

public interface ScheduleModifyPresenter extends BasePresenter<ScheduleModifyPresenter.ScheduleModifyView>
{
    void requestScheduleDetail(String id);
    void updateSchedule(String subject, String id, boolean allDay,
                        long startDate, long endDate, String location,
                        boolean remindset, int minute, String body);
    interface ScheduleModifyView extends BaseView
    {
        void isUpdateOk(boolean isOk);
        /**
         * detail is null whenever isSuccess is false.
         */
        void setDetailData(CalendarViewPOListBean detail, boolean isSuccess);
    }

}
