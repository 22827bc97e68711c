package com.jallaza.meeting.mo;

/**
 * Common body of the /oaim/skype/* calls: the conference, the caller's AD name and password, the
 * AD name hidden in the meeting URI and the meeting type.
 */
public class BaseReqDO {

    private String conferenceId;
    private String userName;
    private String password;
    private String userNameM;
    private String type;

    public String getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserNameM() {
        return userNameM;
    }

    public void setUserNameM(String userNameM) {
        this.userNameM = userNameM;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
