/*
 * Serializable value holder for a pushed message: an ID, a sender, two type strings, a meeting
 * URL, a user name and a send time, each with a plain getter and setter. Because it implements
 * Serializable, it can be placed in an Intent extra or a Bundle.
 */
package com.jallaza.meeting.mo;

import java.io.Serializable;

public class SkypePushDO implements Serializable{
    private String uniqueId;
    private String sender;
    private String meetType;
    private String type;
    private String meetUrl;
    private String userNameM;
    /**
     * A primitive long, so it reads 0 until set, while the String fields stay null.
     */
    private long sendTime;

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getMeetType() {
        return meetType;
    }

    public void setMeetType(String meetType) {
        this.meetType = meetType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMeetUrl() {
        return meetUrl;
    }

    public void setMeetUrl(String meetUrl) {
        this.meetUrl = meetUrl;
    }

    public String getUserNameM() {
        return userNameM;
    }

    public void setUserNameM(String userNameM) {
        this.userNameM = userNameM;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }
}
