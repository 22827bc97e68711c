package com.jallaza.oaapp.call.present.single;

import android.content.Context;
import android.view.SurfaceView;

import com.jallaza.base.BasePresenter;
import com.jallaza.oaapp.call.bean.CallDetail;

/**
 * Contract between the call screen and a one-to-one call that rings on this side.
 */
public interface SingleJoinPresenter extends BasePresenter<SingleStartPresenter.View> {
    void accept();

    void refuse();

    void hangUp();

    void mute();

    void speaker();

    void switchAudio();

    void switchCamera();

    boolean needVideo();

    void getAvatarAndName();

    SurfaceView getLocalView(Context context);

    SurfaceView getRemoteView(Context context);

    CallDetail getCallDetail();
}
