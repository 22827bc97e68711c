/*
 * Contract between the high-definition meeting tab and its presenter: the presenter takes a room
 * id and answers with exactly one of the view's three calls.
 */
package com.jallaza.meeting2.ui.main;

import android.support.annotation.StringRes;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;

/**
 * @ClassName: HDMeetingPresenter
 * @Description: 高清会议房间号与加入、分享的逻辑处理
 */
public interface HDMeetingPresenter extends BasePresenter<HDMeetingPresenter.HDMeetingView>{

    void joinMeeting(String roomId);

    interface HDMeetingView extends BaseView {
        void jumpNewMeeting();// 跳转新会议
        void jumpOldMeeting();// 跳转到原有会议
        void showToast(@StringRes int resId);// toast
    }
}
