/*
 * Holds one history row as parsed from the server. type, status and joinerStatus stay strings, so
 * checks must compare text such as "0", and a null means the server sent no value. The row carries
 * both skypeMeetId and uniqueId, so it can name the meeting by either id.
 */
package com.jallaza.meeting2.bean;

/**
 * One meeting of the history list. Times are epoch milliseconds; type "0" is an instant meeting,
 * status "0" a meeting that is not closed, joinerStatus "1" one the user has left.
 */
public class SkypeItemBean {

    private String title;
    /**
     * beginTime and endTime default to 0 when the server leaves them out, which reads as the epoch
     * rather than as no time.
     */
    private long beginTime;
    private long endTime;
    private String type;
    private String status;
    private String joinerStatus;
    private String skypeMeetId;
    private String uniqueId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getJoinerStatus() {
        return joinerStatus;
    }

    public void setJoinerStatus(String joinerStatus) {
        this.joinerStatus = joinerStatus;
    }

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
}
