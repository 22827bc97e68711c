/*
 * Contract for a media room. It provides audio, speaker, video and camera toggles, joining and
 * leaving by room id and uid, listeners for room changes, and surfaces for local and remote video.
 */
package com.jallaza.oaapp.call.service;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.SurfaceView;

import com.jallaza.oaapp.call.service.impl.RoomChangeListener;

public interface IRoom {

    // 开关相关操作
    void enableVideo(boolean enable);

    void enableDoubleSideVideo(boolean enable);

    void enableLocalVideo(boolean enable);

    void enableAudio();

    boolean audioOpen();

    boolean speakerOpen();

    void mute();

    /**
     * The no-argument form toggles the speaker; the boolean overload sets it explicitly.
     */
    void speaker();

    void speaker(boolean open);

    void switchCamera();

    // 房间操作
    void joinRoom(String roomId, int uid);

    void exitRoom();

    // 回调监听
    void register(RoomChangeListener listener);

    void unRegister(RoomChangeListener listener);


    // 返回View
    @Nullable
    SurfaceView getLocalView(Context context);

    @Nullable
    SurfaceView getRemoteView(Context context, int uid);

    void stopLocalView();
}
