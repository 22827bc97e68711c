/*
 * Implements the reminder-time presenter with register and unregister that keep no view and do
 * nothing.
 */
package com.ixvenor.eop.module.schedule.presenter;

public class ScheduleNotifyTimePresenterImpl implements ScheduleNotifyTimePresenter {
    @Override
    public void register(ScheduleNofifyTimeView view) {

    }

    @Override
    public void unregister(ScheduleNofifyTimeView view) {

    }
}
