/*
 * Turns media room events into updates of the GroupJoin that owns it. It writes that object's
 * state, timer and call time fields directly, and emits CallDetail snapshots through
 * VideoStateMonitor. A room error ends the call.
 */
package com.jallaza.oaapp.call.service.impl;

import com.jallaza.oaapp.call.bean.CallDetail;
import com.jallaza.oaapp.call.service.CallState;
import com.jallaza.oaapp.call.service.CallType;
import com.jallaza.oaapp.call.service.VideoStateMonitor;
import com.jallaza.oaapp.call.utils.Emitter;
import com.briroza.platform.framework.utils.XLog;

import java.util.List;

class GroupJoinRoomListener implements RoomChangeListener {
    final GroupJoin groupJoin;
    GroupJoinRoomListener(GroupJoin groupJoin){
        this.groupJoin=groupJoin;
    }

    @Override
    public void onJoinSuccess() {
        // Marks the call joined before building the detail, so the emitted state is inCall and the
        // reminder timeout no longer ends the call.
        groupJoin.mCallState=CallState.inCall;
        RingManager.getInstance().stop();
        CallDetail callDetail1 = groupJoin.buildCallDetail(CallDetail.ChangeType.state);
        VideoStateMonitor.getInstance().emitCallChange(callDetail1);
        // One timer per call: end() nulls it, so a repeated join success in the same call does not
        // start a second one.
        if (groupJoin.mCallTimer==null){
            groupJoin.mCallTimer=new CallTimer();
            // Each tick stores the elapsed time, which buildCallDetail reports, and emits it with
            // the current camera flag.
            groupJoin.mCallTimer.start(callTime -> {
                groupJoin.mCallTime=callTime;
                Emitter.emitCallTimeChange(groupJoin.mCallTime,groupJoin.mVideoOpen, CallType.groupJoin);
            });
        }
    }

    @Override
    public void onUserJoined(int uid) {

    }

    @Override
    public void onUserLeave(int uid) {
        XLog.e("GroupJoin","onUserLeave:"+uid);
    }

    @Override
    public void error() {
        groupJoin.end();
    }

    @Override
    public void onFirstRemoteVideoFrame(int uid) {
    }

    @Override
    public void onSwitchToAudio(int uid) {
        CallDetail detail = groupJoin.buildCallDetail(CallDetail.ChangeType.switchToAudio);
        // Replaces the inviter uid from buildCallDetail with the uid of the user who switched.
        detail.setUid(uid);
        VideoStateMonitor.getInstance().emitCallChange(detail);
    }

    @Override
    public void onSwitchToVideo(int uid) {
        CallDetail detail = groupJoin.buildCallDetail(CallDetail.ChangeType.switchToVideo);
        detail.setUid(uid);
        VideoStateMonitor.getInstance().emitCallChange(detail);
    }

    @Override
    public void onVoiceIn(List<Integer> uids) {
        CallDetail detail = groupJoin.buildCallDetail(CallDetail.ChangeType.voiceIn);
        detail.setSpeakers(uids);
        VideoStateMonitor.getInstance().emitCallChange(detail);
    }
}
