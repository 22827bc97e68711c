package com.briroza.platform.common.module.user.events;

import com.briroza.platform.common.module.user.entities.UserInfo;

import java.util.List;

/**
 * Posted on EventBus with every position of a person read from the local org database.
 */
public class UserInfoEvent {
    private boolean success;
    private List<UserInfo> userInfos;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<UserInfo> getUserInfos() {
        return userInfos;
    }

    public void setUserInfos(List<UserInfo> userInfos) {
        this.userInfos = userInfos;
    }
}
