package com.jallaza.im.ui.chatting.model;

/**
 * A person picked for an @ mention: employee id and display name (the text after the @).
 */
public class SimpleUserInfo {
    private String id;
    private String name;

    public SimpleUserInfo() {
    }

    public SimpleUserInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
