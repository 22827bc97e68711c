/*
 * Holds the account and password as given, plus a UserInfo under getmUserInfo and setmUserInfo,
 * with no checks.
 */
package com.briroza.platform.common.entities;

import com.briroza.platform.common.module.user.entities.UserInfo;

/**
 * The saved login: account, password and the logged-in user.
 */
public class LoginInfo {
    private String account;
    private String password;
    /**
     * The object passed to setmUserInfo is the one getmUserInfo returns, so changes to it show
     * through this LoginInfo.
     */
    private UserInfo mUserInfo;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public UserInfo getmUserInfo() {
        return mUserInfo;
    }

    public void setmUserInfo(UserInfo mUserInfo) {
        this.mUserInfo = mUserInfo;
    }
}
