/*
 * Defines the contract between the one-to-one outgoing call screen and its presenter. The
 * presenter side covers call control (start, cancel, hang up, mute, speaker, camera and audio
 * switching) and hands out the video surfaces and the call detail.
 */
package com.jallaza.oaapp.call.present.single;

import android.content.Context;
import android.view.SurfaceView;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.jallaza.oaapp.call.bean.CallDetail;

public interface SingleStartPresenter extends BasePresenter<SingleStartPresenter.View> {
    void start(String uid, boolean needVideo);//发起呼叫
    void cancel();
    void hangUp();
    void mute();
    void speaker();

    void getAvatarAndName();

    boolean needVideo();

    void switchCamera();

    SurfaceView getRemoteView(Context context);
    SurfaceView getLocalView(Context context);

    CallDetail getCallDetail();

    void switchAudio();



    /**
     * Callbacks the presenter makes into the screen: state changes, call time, caller avatar and
     * name, tips, and closing.
     */
    interface View extends BaseView {
        void toast(String msg);
        void toast(int resId);

        void showStart(CallDetail callDetail);

        void showInCall(CallDetail callDetail);

        void showWaiting();

        void updateCallTime(long callTime);

        void end();

        void showDialing();

        void showAvatarAndName(String avatar,String name);

        void showTip(String tip);

        void showTip(int resId);

        void showLongTip(String tip);

    }
}
