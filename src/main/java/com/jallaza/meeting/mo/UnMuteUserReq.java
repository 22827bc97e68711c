package com.jallaza.meeting.mo;

/**
 * Request extending BaseReqDO that names one participant's SIP address to unmute, through a plain
 * getter and setter.
 */
public class UnMuteUserReq extends BaseReqDO {

    // 要取消静音的参会人Sip地址
    private String unMuteUser;

    public String getUnMuteUser() {
        return unMuteUser;
    }

    public void setUnMuteUser(String unMuteUser) {
        this.unMuteUser = unMuteUser;
    }
}
