package com.jallaza.oaapp.call.bean;

import java.util.List;

/**
 * The call part of a call message, sent as JSON beside the IM message. status: 0 invite, 1 cancel,
 * 2 refuse (single) or end (group), 3 busy (single) or invite (group), 4 no response (single) or member
 * list (group), 5 hang up.
 */
public class CallData {
    private int status;
    private String homeId;
    private int uid;
    private boolean needVideo;
    private long timestamp;
    private int changeType;
    private List<String> members;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public boolean isNeedVideo() {
        return needVideo;
    }

    public void setNeedVideo(boolean needVideo) {
        this.needVideo = needVideo;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getChangeType() {
        return changeType;
    }

    public List<String> getMembers() {
        return members;
    }
}
