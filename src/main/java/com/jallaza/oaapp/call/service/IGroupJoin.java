/*
 * Contract for taking part in a group call that someone else started. It covers accepting or
 * refusing, audio and camera controls, and video surfaces for the local user and for each remote
 * uid.
 */
package com.jallaza.oaapp.call.service;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.SurfaceView;

import com.jallaza.oaapp.call.bean.CallDetail;

import java.util.List;

public interface IGroupJoin {
    void init();

    void exit();

    void accept();

    void refuse();

    void hangup();

    void mute();

    void speaker();

    void openCamera();

    void switchCamera();

    @Nullable
    SurfaceView getLocalView(Context context);

    @Nullable
    SurfaceView getRemoteView(Context context, int uid);

    void join(String callId);

    CallState getState();

    List<String> getMembers();

    @Nullable
    String getCallId();

    void invite(List<String> members);

    @Nullable
    CallDetail getCallDetail();
}
