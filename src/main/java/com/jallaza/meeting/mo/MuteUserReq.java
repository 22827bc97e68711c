package com.jallaza.meeting.mo;

/**
 * Request extending BaseReqDO that names one participant's SIP address through a getter and
 * setter.
 */
public class MuteUserReq extends BaseReqDO {

    // 要静音的参会人Sip地址
    private String muteUser;

    public String getMuteUser() {
        return muteUser;
    }

    public void setMuteUser(String muteUser) {
        this.muteUser = muteUser;
    }
}
