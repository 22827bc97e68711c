/*
 * Contract between the meeting-creation screen and its presenter: the presenter computes a default
 * start time and a reminder label and submits the meeting, then answers through the view
 * callbacks.
 */
package com.jallaza.meeting2.ui.reserve;

import android.content.Context;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;

import java.util.Calendar;
import java.util.List;

public interface CreateMeetingPresenter extends BasePresenter<CreateMeetingPresenter.CreateMeetingView> {

    void initTime();

    void splitTime(String remindTimeStr);

    /**
     * startTime and endTime go into the request unchanged; selects is the attendee list sent with
     * it.
     */
    void confirm(long startTime, long endTime, boolean allDay, String title, String description, List<String> selects);

    interface CreateMeetingView extends BaseView {
        void setDefaultTime(Calendar calendar);

        void setRemindTime(String remindTimeStr);

        void success();

        Context getAppContext();

        void initView();

        void showProgress();

        void dismissProgress();
    }
}
