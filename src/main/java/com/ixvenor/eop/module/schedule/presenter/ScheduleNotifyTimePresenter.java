/*
 * Declares the presenter contract for the reminder-time screen, whose view adds nothing to
 * BaseView.
 */
package com.ixvenor.eop.module.schedule.presenter;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;

public interface ScheduleNotifyTimePresenter extends BasePresenter<ScheduleNotifyTimePresenter.ScheduleNofifyTimeView> {

    interface ScheduleNofifyTimeView extends BaseView {

    }
}
