/*
 * Does not extend BaseReqDO and carries no user name or password. The user is named only by the AD
 * code, next to the conference, the meeting type and uniqueId.
 */
package com.jallaza.meeting.mo;

/**
 * Tells the server that the user named by myAdCode left the meeting.
 */
public class LeaveMeetingReq {

    private String conferenceId;
    private String myAdCode;
    private String type;
    private String uniqueId;

    public String getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public String getMyAdCode() {
        return myAdCode;
    }

    public void setMyAdCode(String myAdCode) {
        this.myAdCode = myAdCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
