package com.jallaza.im.data.group;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.List;

/**
 * A group's domain data as stored (decrypted) in {@code Group.groupDomain}: the combined icon's url,
 * the members whose avatars make it up (at most 4) and the work-group flag ("1").
 */
public class ImGroupDomain {
    private String groupUrl;
    private String workGroup;
    private List<ImUserBean> userList;

    /** Parses the domain JSON; empty or unparsable text gives null. */
    public static ImGroupDomain fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, ImGroupDomain.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String getGroupUrl() {
        return groupUrl;
    }

    public void setGroupUrl(String groupUrl) {
        this.groupUrl = groupUrl;
    }

    public String getWorkGroup() {
        return workGroup;
    }

    public void setWorkGroup(String workGroup) {
        this.workGroup = workGroup;
    }

    public List<ImUserBean> getUserList() {
        return userList;
    }

    public void setUserList(List<ImUserBean> userList) {
        this.userList = userList;
    }

    /** One member shown on the combined group icon. */
    public static class ImUserBean {
        private String userId;
        private String userAvatar;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public void setUserAvatar(String userAvatar) {
            this.userAvatar = userAvatar;
        }
    }
}
