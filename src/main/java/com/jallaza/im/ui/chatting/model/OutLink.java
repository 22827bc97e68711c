package com.jallaza.im.ui.chatting.model;

/**
 * A link found in a text message.
 */
public class OutLink {
    private String lastLink;

    public String getLastLink() {
        return lastLink;
    }

    public void setLastLink(String lastLink) {
        this.lastLink = lastLink;
    }

}
