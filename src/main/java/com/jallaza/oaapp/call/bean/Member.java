package com.jallaza.oaapp.call.bean;

/**
 * A person in a group call: user id and avatar.
 */
public class Member {
    private String uid;
    private String avater;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvater() {
        return avater;
    }

    public void setAvater(String avater) {
        this.avater = avater;
    }
}
