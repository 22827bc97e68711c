/*
 * Contract for the entry detail screen: loading an entry by id from the server or the local store,
 * deleting it, and reporting each outcome to the view.
 */
package com.ixvenor.eop.module.schedule.presenter;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.ixvenor.eop.module.schedule.realmmodel.CalendarViewPOListBean;

public interface ScheduleDetailPresenter extends BasePresenter<ScheduleDetailPresenter.ScheduleDetailView>
{
    void startRequest(String id,boolean isLocal);
    void deleteSchedule(String id);
    void searchScheduleFromLocal(String id);

    interface ScheduleDetailView extends BaseView
    {
        /**
         * detail is null whenever isSuccess is false.
         */
        void dealScheduleDetail(CalendarViewPOListBean detail, boolean isSuccess,boolean isLocal);
        void deleteScheduleIsOk(boolean isOk);
    }
}
