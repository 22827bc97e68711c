/*
 * Declares the contract between the create-meeting screen and its presenter: the presenter sets
 * the default start time, turns a chosen reminder label into display text, and submits the
 * meeting. The view shows the results and the progress state.
 */
package com.jallaza.meeting.module.createmeeting;

import android.content.Context;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;

import java.util.Calendar;
import java.util.List;

public interface CreateMeetingPresenter extends BasePresenter {
    void initTime();
    void splitTime(String item);
    void confirm(long startDate, long endDate, boolean isAllDay, String subject, String body, List<String> attendees);

    /**
     * Callbacks the presenter calls on the screen; getAppContext supplies the Context used for
     * string resources.
     */
    interface CreateMeetingView extends BaseView{
        void setDefaultTime(Calendar calendar);
        void setRemindTime(String string);
        void success();

        Context getAppContext();
        void showProgress();
        void initView();
        void dismissProgress();
    }
}
