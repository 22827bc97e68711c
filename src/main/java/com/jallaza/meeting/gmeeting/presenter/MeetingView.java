/*
 * Callbacks the meeting presenter calls on the main thread to report request results and meeting
 * state changes.
 */
package com.jallaza.meeting.gmeeting.presenter;

import com.jallaza.base.BaseView;

public interface MeetingView extends BaseView {
    void finishMeetingSuccess();
    void participantsChanged();
    void joinSuccess();
    void speakerChanged(String speaker);
    void muteAllSuccess();
    void unmuteAllSuccess();
    void showError(int error);
    void inviteEmailSuccess();
    void removeDeadSelfSuccess();
    void removeDeadSelfFail();
}
