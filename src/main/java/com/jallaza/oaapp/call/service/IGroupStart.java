package com.jallaza.oaapp.call.service;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.SurfaceView;

import com.jallaza.oaapp.call.bean.CallDetail;

import java.util.List;

/**
 * Contract for starting a group call under a given call id and running it. It covers hangup, audio
 * and camera controls, video surfaces, the member list and invitations.
 */
public interface IGroupStart {
    void hangup();

    void mute();

    void speaker();

    void openCamera();

    void switchCamera();

    @Nullable
    SurfaceView getLocalView(Context context);

    /**
     * A remote surface is chosen by uid and may be null.
     */
    @Nullable
    SurfaceView getRemoteView(Context context, int uid);


    void start(String callId);

    List<String> getMembers();

    String getCallId();

    void invite(List<String> list);

    void exit();

    CallDetail getCallDetail();
}
