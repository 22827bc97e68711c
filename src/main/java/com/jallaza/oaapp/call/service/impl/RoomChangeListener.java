/*
 * Receives call-room events from RoomManager, keyed by the remote user's id.
 */
package com.jallaza.oaapp.call.service.impl;

import java.util.List;

public interface RoomChangeListener {

    void error();

    void onJoinSuccess();

    void onUserJoined(int uid);

    void onUserLeave(int uid);

    void onFirstRemoteVideoFrame(int uid);

    void onVoiceIn(List<Integer> uids);

    void onSwitchToAudio(int uid);

    void onSwitchToVideo(int uid);
}
