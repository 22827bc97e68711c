/*
 * Serializable data holder for a pushed meeting message, with plain getters and setters and no
 * checks; every String field may be null.
 */
package com.jallaza.meeting2.mo;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure, and adding
 * or removing fields changes it.
 */
public class SkypePushDO implements Serializable {

    private String skypeMeetId;
    private String uniqueId;
    private String sender;
    private String meetType;
    private String type;
    private String meetUrl;
    private String userNameM;
    /**
     * A primitive long, so an unset value reads as 0, never null.
     */
    private long sendTime;

    public String getSkypeMeetId() {
        return skypeMeetId;
    }

    public void setSkypeMeetId(String skypeMeetId) {
        this.skypeMeetId = skypeMeetId;
    }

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
