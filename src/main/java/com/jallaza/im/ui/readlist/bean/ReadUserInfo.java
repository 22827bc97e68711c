package com.jallaza.im.ui.readlist.bean;

/**
 * One member in the read or unread list of a group message: the member's IM user name.
 */
public class ReadUserInfo {
    private String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
