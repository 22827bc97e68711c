package com.jallaza.meeting2.ui.detail;

import android.content.Context;

import com.jallaza.base.BaseView;
import com.jallaza.meeting2.bean.MeetingDetailBean;

/**
 * The meeting detail screen as its presenter drives it.
 */
public interface MeetingDetailView extends BaseView {

    Context getContext();

    void showMeetingDetail(MeetingDetailBean.DataBean detail);

    /** The user's answer (calendar action) was stored by the server. */
    void updateOprate(String state);

    void finish();
}
