/*
 * Contract between the meeting screen and its logic: meeting-control actions, each sent as a
 * server request whose outcome comes back asynchronously, plus a synchronous check of the caller's
 * admin right.
 */
package com.jallaza.meeting.gmeeting.presenter;

import com.jallaza.base.BasePresenter;

import java.util.ArrayList;

public interface MeetingPresenter extends BasePresenter<MeetingView> {
    void finishMeeting();
    void toggleMuteAll(boolean isMuteAll);
    void toggleMuteOne(String sSpeaker, boolean isMuted);
    void inviteByEmail(ArrayList<String> selectNames, ArrayList<String> selectMobiles);
    boolean hasAdminRight();
    void removeParticipant(String sSpeaker);
    void removeDeadSelf(String displayName);
    void notifyServerLeave();
}
