package com.jallaza.im.ui.chatting.entities.javabean;

/**
 * Data of a channel notice message.
 */
public class ChannelInfoBean {
    private String extraData;

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

}
