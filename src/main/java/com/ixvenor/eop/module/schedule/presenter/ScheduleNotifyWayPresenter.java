/*
 * Contract pairing the schedule notify-way presenter with a view that adds nothing to BaseView.
 */
package com.ixvenor.eop.module.schedule.presenter;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;

public interface ScheduleNotifyWayPresenter extends BasePresenter<ScheduleNotifyWayPresenter.ScheduleNofifyWayView> {
    interface ScheduleNofifyWayView extends BaseView {
    }
}
