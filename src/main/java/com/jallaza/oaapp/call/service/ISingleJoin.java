/*
 * Contract for the answering side of a one-to-one call. It covers accepting or refusing, audio and
 * camera controls, the caller's uid, and the local and remote video surfaces.
 */
package com.jallaza.oaapp.call.service;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.SurfaceView;

import com.jallaza.oaapp.call.bean.CallDetail;

public interface ISingleJoin {
    void init();

    void exit();

    void accept();

    void refuse();

    void hangUp();

    void mute();

    void speaker();

    void switchAudio();

    void switchCamera();

    boolean needVideo();

    @Nullable
    SurfaceView getLocalView(Context context);

    @Nullable
    SurfaceView getRemoteView(Context context);

    @Nullable
    CallDetail getCallDetail();

    int getCallerUid();
}
