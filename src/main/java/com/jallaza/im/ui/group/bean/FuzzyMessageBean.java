/*
 * Plain holder pairing a session id with a count and a Message. The fields start as null or 0, and
 * they are only set and read through the accessors, with no check that they agree.
 */
package com.jallaza.im.ui.group.bean;

import com.jallaza.im.data.persistence.Message;

/**
 * A conversation whose messages match a search key, with the match count.
 */
public class FuzzyMessageBean {
    private String sessionId;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    private Message message;

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

}
