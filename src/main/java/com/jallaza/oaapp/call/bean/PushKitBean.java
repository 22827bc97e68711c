package com.jallaza.oaapp.call.bean;

import java.util.List;

/**
 * The call push the server sends to the invited users (callSwitch false withdraws it). style "1" is a
 * video call, "0" audio only.
 */
public class PushKitBean {
    private List<String> userList;
    private String channelId;
    private boolean callSwitch;
    private String inviterID;
    private String style;

    public void setUserList(List<String> userList) {
        this.userList = userList;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCallSwitch(boolean callSwitch) {
        this.callSwitch = callSwitch;
    }

    public void setInviterID(String inviterID) {
        this.inviterID = inviterID;
    }

    public void setStyle(String style) {
        this.style = style;
    }
}
