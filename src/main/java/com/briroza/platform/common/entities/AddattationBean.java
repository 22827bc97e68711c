/*
 * Holds two strings, userid and attentionid, set and read without checks; an unset field stays
 * null.
 */
package com.briroza.platform.common.entities;

/**
 * One follow relation: who follows (userid) whom (attentionid).
 */
public class AddattationBean {
    private String userid;
    private String attentionid;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAttentionid() {
        return attentionid;
    }

    public void setAttentionid(String attentionid) {
        this.attentionid = attentionid;
    }
}
