package com.briroza.platform.common.module.user.entities;

import java.util.List;

/**
 * A department in a person's card, with the person's positions in it.
 */
public class Department {
    private List<UserInfo> userInfos;

    public List<UserInfo> getUserInfos() {
        return userInfos;
    }

    public void setUserInfos(List<UserInfo> userInfos) {
        this.userInfos = userInfos;
    }

    public void addUserInfo(UserInfo userInfo) {
        userInfos.add(userInfo);
    }
}
