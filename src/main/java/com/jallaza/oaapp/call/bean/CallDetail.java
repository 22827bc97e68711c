/*
 * Carries one update about a call, tagged with the kind of change it reports. Alongside the tag it
 * holds the call's state, type, members, speaker ids, tip text, elapsed time, room id and audio,
 * speaker and video switches. All fields except the tag are set afterwards through setters.
 */
package com.jallaza.oaapp.call.bean;

import com.jallaza.oaapp.call.service.CallState;
import com.jallaza.oaapp.call.service.CallType;

import java.util.List;

public class CallDetail {

    /**
     * 更改
     */
    private ChangeType changeType;

    /**
     * 状态显示，多人通话文字显示
     */
    private String tip;

    private CallState callState;

    private int uid;

    /**
     * 多人通话成员
     */
    private List<Member> members;

    private List<Integer> speakers;

    /**
     * 多人通话开启视频
     */
    private boolean videoOpen;

    /**
     * 通话时间
     */
    private long callTime;

    private String roomId;

    /**
     * audioOpen and speakerOpen are independent flags with no link to callType; both start false.
     */
    private boolean audioOpen;
    private boolean speakerOpen;

    private CallType callType;

    public long getCallTime() {
        return callTime;
    }

    public void setCallTime(long callTime) {
        this.callTime = callTime;
    }

    /**
     * Only the change kind is set here; lists, strings and enums start null, callTime and uid
     * start at 0 and every flag is false, so readers must handle unset fields.
     */
    public CallDetail(ChangeType changeType) {
        this.changeType = changeType;
    }

    public ChangeType getChangeType() {
        return changeType;
    }

    public void setChangeType(ChangeType changeType) {
        this.changeType = changeType;
    }

    public boolean isAudioOpen() {
        return audioOpen;
    }

    public void setAudioOpen(boolean audioOpen) {
        this.audioOpen = audioOpen;
    }

    public boolean isSpeakerOpen() {
        return speakerOpen;
    }

    public void setSpeakerOpen(boolean speakerOpen) {
        this.speakerOpen = speakerOpen;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public CallState getCallState() {
        return callState;
    }

    public void setCallState(CallState callState) {
        this.callState = callState;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public boolean isVideoOpen() {
        return videoOpen;
    }

    public void setVideoOpen(boolean videoOpen) {
        this.videoOpen = videoOpen;
    }

    public List<Member> getMembers() {
        return members;
    }

    public void setMembers(List<Member> members) {
        this.members = members;
    }

    public List<Integer> getSpeakers() {
        return speakers;
    }

    public void setSpeakers(List<Integer> speakers) {
        this.speakers = speakers;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public CallType getCallType() {
        return callType;
    }

    public void setCallType(CallType callType) {
        this.callType = callType;
    }

    /**
     * Kinds of change a detail can report; the constants are lowercase, one per field group such
     * as callTime, state and tip, plus init and the audio/video switches.
     */
    public enum ChangeType{
        init,
        callTime,
        state,
        tip,
        longTip,
        switchToAudio,
        memberJoin,
        voiceIn,
        switchToVideo
    }


}
