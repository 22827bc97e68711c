/*
 * Defines the contract between the meeting screen and its presenter. The presenter joins a
 * meeting, turns call and share events into view updates, runs an elapsed-time ticker, and
 * forwards camera, mute, invite and PIN actions. MeetingView takes the results back as video
 * surfaces, toasts, alerts and control-bar changes.
 */
package com.jallaza.meeting2.ui.play;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.SurfaceView;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.jallaza.meeting2.sdk.event.CallEvent;
import com.jallaza.meeting2.sdk.event.ErrorEvent;
import com.jallaza.meeting2.sdk.event.ShareEvent;
import com.jallaza.meeting2.vo.MeetingVO;

public interface MeetingPresenter extends BasePresenter<MeetingPresenter.MeetingView> {

    /**
     * Records the last user interaction time; the ticker hides the control bar once more than four
     * seconds have passed since it.
     */
    void setClickTime(long time);

    void joinMeeting();

    void intervalTime();

    void addCallMonitor();

    /**
     * The error event qualifies the call event, for example a FAILURE caused by a network error or
     * a CLOSED caused by a remote hangup.
     */
    void dealCallEvent(CallEvent event, ErrorEvent errorEvent);

    void addShareMonitor();

    void dealShareEvent(ShareEvent event);

    void initMeeting(String roomId, String displayName);

    SurfaceView getRemoteVideo();

    SurfaceView getLocalVideo();

    void operateCamera();

    boolean isCloseCamera();

    void switchCamera();

    void invite();

    void mute();

    boolean isMute();

    void sendPin(String key);

    void stopMeeting();

    void startService();

    void stopService();

    void finishMeeting();

    interface MeetingView extends BaseView {

        void showToast(@StringRes int resId);

        void showMainVideo(SurfaceView view);

        void showSmallVideo(SurfaceView view);

        void showCountTime(String time);

        void attachMeeting(MeetingVO meetingVO);

        void showSwitchCameraBtn(boolean isCloseCamera);

        void showReconnectionAlert(@StringRes int resId);

        void showFinishAlert(@StringRes int resId);

        void dealShareVideo(SurfaceView view);

        void setControlViewStatus();

        Context getActivityContext();

        void focusView();

        void notFocusView();

        void finishActivity();

        boolean isFocus();

        void hideControlView();

        void setFocus(boolean focus);
    }
}
