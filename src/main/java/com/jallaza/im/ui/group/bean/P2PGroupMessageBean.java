/*
 * Holder for one search hit about either a person or a group conversation. The p2P flag, userInfo
 * and group are separate fields, and nothing here keeps the unused one null or ties it to the
 * flag. sessionId, count and message are set alongside them.
 */
package com.jallaza.im.ui.group.bean;

import com.briroza.platform.common.module.user.entities.UserInfo;
import com.jallaza.im.data.persistence.Group;
import com.jallaza.im.data.persistence.Message;

/**
 * A search hit: a person or group conversation with its matching message count (and the message when there is one).
 */
public class P2PGroupMessageBean {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    private boolean p2P;

    public boolean isP2P() {
        return p2P;
    }

    public void setP2P(boolean p2P) {
        this.p2P = p2P;
    }

    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    private Group group;

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    private String sessionId;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * This stays null unless setMessage runs, so readers must allow for a hit without a message.
     */
    private Message message;

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

}
