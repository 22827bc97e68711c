package com.briroza.platform.common.module.user.entities;

import com.briroza.platform.common.helper.CommonHelper;

/**
 * Kinds of login account, read from the logged-in user's userType.
 */
public class UserType {
    /**
     * 工人账号
     */
    public static final int WORKER = 1;
    /**
     * 外部联系人账号
     */
    public static final int EXTERNAL = 2;

    public static boolean isWorker() {
        return CommonHelper.isWorker();
    }

    public static boolean isExternal() {
        return EXTERNAL == CommonHelper.getLoginConfig().getmUserInfo().getUserType();
    }
}
