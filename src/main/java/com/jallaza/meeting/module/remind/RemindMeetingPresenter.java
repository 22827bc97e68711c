/*
 * Contract between the reminder screen and its presenter: the presenter loads the list and handles
 * taps by position, and the view shows the adapter and returns the chosen label.
 */
package com.jallaza.meeting.module.remind;

import android.content.Context;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;

public interface RemindMeetingPresenter extends BasePresenter {
    void initData(String remindTime);
    void notifyData(int position);
    interface RemindMeetingView extends BaseView {
        void initView();

        Context getMContext();

        void setAdapter(RemindMeetingAdapter adapter);

        void toResult(String time);
    }
}
