/*
 * Presenter whose register and unregister do nothing, so no view is kept.
 */
package com.ixvenor.eop.module.schedule.presenter;

public class ScheduleNotifyWayPresenterImpl implements ScheduleNotifyWayPresenter{
    @Override
    public void unregister(ScheduleNofifyWayView view) {

    }

    @Override
    public void register(ScheduleNofifyWayView view) {

    }
}
