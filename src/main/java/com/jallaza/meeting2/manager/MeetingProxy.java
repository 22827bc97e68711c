/*
 * Contract that MeetingManager implements. It holds lifecycle and control calls, three callbacks
 * that deliver call, share and register events, getters for the remote, local, share and currently
 * shown video surfaces, and the in-meeting flag.
 */
package com.jallaza.meeting2.manager;

import android.view.SurfaceView;

import com.jallaza.meeting2.sdk.event.CallEvent;
import com.jallaza.meeting2.sdk.event.ErrorEvent;
import com.jallaza.meeting2.sdk.event.RegisterEvent;
import com.jallaza.meeting2.sdk.event.ShareEvent;

public interface MeetingProxy {

    void initialize();

    void meetingCall(CallEvent callEvent, ErrorEvent errorEvent);

    void shareContent(ShareEvent shareEvent);

    void meetingRegister(RegisterEvent registerEvent);

    void joinMeeting(String roomId,String displayName);

    void stopMeeting();

    void stopLocalPreview();

    void operateCamera();

    void switchCamera();

    void mute();

    void sendPin(String pin);

    SurfaceView getRemoteVideo();

    SurfaceView getLocalVideo();

    SurfaceView getShareVideo();

    boolean inMeeting();

    void setInMeeting(boolean inMeeting);

    SurfaceView getShowVideo();

}
