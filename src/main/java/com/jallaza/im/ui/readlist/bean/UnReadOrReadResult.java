/*
 * Keeps the count as text rather than a number, beside the member list; both stay null until set,
 * so readers must check before use.
 */
package com.jallaza.im.ui.readlist.bean;

import java.util.List;

/**
 * Who has and who has not read a group message.
 */
public class UnReadOrReadResult {
    private String totalSize;

    public String getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(String totalSize) {
        this.totalSize = totalSize;
    }

    private List<ReadUserInfo> userInfo;

    public List<ReadUserInfo> getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(List<ReadUserInfo> userInfo) {
        this.userInfo = userInfo;
    }

}
