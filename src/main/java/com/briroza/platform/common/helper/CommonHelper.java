/*
 * Keeps the signed-in user's login details in a static cache backed by key-value storage through
 * MFSPHelper. saveLoginConfig sets the cache and writes each field under its own key.
 * getLoginConfig returns the cache or, when it is null, rebuilds a LoginInfo from those keys and
 * caches it. clearLoginConfig blanks a subset of the keys and drops the cache, so the next read
 * rebuilds from the blanked values. isWorker, getAdName, getToken and isLogin all read through
 * getLoginConfig, so they work both before and after a save in the same process.
 */
package com.briroza.platform.common.helper;

import android.content.Context;
import android.text.TextUtils;

import com.briroza.platform.common.entities.LoginInfo;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.framework.helper.MFSPHelper;

public class CommonHelper {
    /**
     * Process-wide cache; null until a save or the first read, and reset to null by
     * clearLoginConfig.
     */
    private static LoginInfo sLoginInfo;

    /**
     * Older callers make an instance; every member is static, so the context is not kept.
     */
    public CommonHelper(Context context) {
    }

    /**
     * True only when the stored user type is 1; clearLoginConfig stores -1, so after it this
     * returns false.
     */
    public static boolean isWorker() {
        return 1 == getLoginConfig().getmUserInfo().getUserType();
    }

    public static String getAdName() {
        return getLoginConfig().getmUserInfo().getEmpAdname();
    }

    public static String getToken() {
        return getLoginConfig().getmUserInfo().getOpenFireToken();
    }


    /**
     * A null argument leaves cache and storage unchanged. The user info must be non-null, and so
     * must its AD name, since toLowerCase is called on it. The cache is set before the writes, so
     * a failure partway leaves the cache updated but storage only partly written.
     */
    public static void saveLoginConfig(LoginInfo loginInfo) {
        if (loginInfo == null) {
            return;
        }
        sLoginInfo = loginInfo;
        MFSPHelper.setString("username", loginInfo.getAccount());
        MFSPHelper.setString("password_aes", loginInfo.getPassword());
        MFSPHelper.setString("company", loginInfo.getmUserInfo().getCompanyName());
        MFSPHelper.setString("department", loginInfo.getmUserInfo().getDepartmentName());
        // Stored lower-cased, so a config rebuilt from storage returns the lower-cased name while
        // the cache set by this call keeps the original case.
        MFSPHelper.setString("empAdname", loginInfo.getmUserInfo().getEmpAdname().toLowerCase());
        MFSPHelper.setString("empCname", loginInfo.getmUserInfo().getEmpCname());
        MFSPHelper.setString("empId", loginInfo.getmUserInfo().getEmpId());
        MFSPHelper.setString("gender", loginInfo.getmUserInfo().getGender());
        MFSPHelper.setString("avatar", loginInfo.getmUserInfo().getAvatar());
        MFSPHelper.setString("openFireToken", loginInfo.getmUserInfo().getOpenFireToken());
        MFSPHelper.setString("userId", loginInfo.getmUserInfo().getId());
        MFSPHelper.setInteger("callCount", loginInfo.getmUserInfo().getCallCount());
        MFSPHelper.setString("email_address", loginInfo.getmUserInfo().getMail());
        MFSPHelper.setString("fullNameSpell", loginInfo.getmUserInfo().getFullNameSpell());
        MFSPHelper.setInteger("grade", loginInfo.getmUserInfo().getGrade());
        MFSPHelper.setInteger("userType", loginInfo.getmUserInfo().getUserType());
        MFSPHelper.setString("phone", loginInfo.getmUserInfo().getMphone());
        MFSPHelper.setString("displayName", loginInfo.getmUserInfo().getDisplayName());
        MFSPHelper.setString("userCenterCompanyId", loginInfo.getmUserInfo().getUserCenterCompanyId());
        MFSPHelper.setString("signature", loginInfo.getmUserInfo().getSignature());
        MFSPHelper.setString("workLongPhone", loginInfo.getmUserInfo().getWorkLongPhone());
        MFSPHelper.setString("workShortPhone", loginInfo.getmUserInfo().getWorkShortPhone());
        MFSPHelper.setString("updateDate", loginInfo.getmUserInfo().getUpdateDate());

    }

    /**
     * The cache always wins over storage, so values written to MFSPHelper by other code are not
     * seen here until clearLoginConfig resets it. The keys read match those written by
     * saveLoginConfig, with callCount, grade and userType read as integers.
     */
    public static LoginInfo getLoginConfig() {
        if (sLoginInfo != null) {
            return sLoginInfo;
        }

        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setAccount(MFSPHelper.getString("username"));
        loginInfo.setPassword(MFSPHelper.getString("password_aes"));
        UserInfo userInfo = new UserInfo();
        userInfo.setCompanyName(MFSPHelper.getString("company"));
        userInfo.setDepartmentName(MFSPHelper.getString("department"));
        userInfo.setGender(MFSPHelper.getString("gender"));
        userInfo.setEmpId(MFSPHelper.getString("empId"));
        userInfo.setEmpAdname(MFSPHelper.getString("empAdname"));
        userInfo.setEmpCname(MFSPHelper.getString("empCname"));
        userInfo.setAvatar(MFSPHelper.getString("avatar"));
        userInfo.setGender(MFSPHelper.getString("gender"));
        userInfo.setOpenFireToken(MFSPHelper.getString("openFireToken"));
        userInfo.setId(MFSPHelper.getString("userId"));
        userInfo.setCallCount(MFSPHelper.getInteger("callCount"));
        userInfo.setMail(MFSPHelper.getString("email_address"));
        userInfo.setFullNameSpell(MFSPHelper.getString("fullNameSpell"));
        userInfo.setGrade(MFSPHelper.getInteger("grade"));
        userInfo.setUserType(MFSPHelper.getInteger("userType"));
        userInfo.setMphone(MFSPHelper.getString("phone"));
        userInfo.setDisplayName(MFSPHelper.getString("displayName"));
        userInfo.setUserCenterCompanyId(MFSPHelper.getString("userCenterCompanyId"));
        userInfo.setSignature(MFSPHelper.getString("signature"));
        userInfo.setWorkShortPhone(MFSPHelper.getString("workShortPhone"));
        userInfo.setWorkLongPhone(MFSPHelper.getString("workLongPhone"));
        userInfo.setUpdateDate(MFSPHelper.getString("updateDate"));
        loginInfo.setmUserInfo(userInfo);
        sLoginInfo = loginInfo;
        return loginInfo;
    }

    /**
     * Only these keys are blanked; username, company, department, phone, display name and the
     * later keys keep their stored values. Strings become empty, callCount and grade become 0, and
     * userType becomes -1.
     */
    public static void clearLoginConfig() {
        MFSPHelper.setString("password_aes", "");
        MFSPHelper.setString("empAdname", "");
        MFSPHelper.setString("empCname", "");
        MFSPHelper.setString("empId", "");
        MFSPHelper.setString("gender", "");
        MFSPHelper.setString("avatar", "");
        MFSPHelper.setString("openFireToken", "");
        MFSPHelper.setString("userId", "");
        MFSPHelper.setInteger("callCount", 0);
        MFSPHelper.setString("email_address", "");
        MFSPHelper.setString("fullNameSpell", "");
        MFSPHelper.setInteger("grade", 0);
        MFSPHelper.setInteger("userType", -1);
        sLoginInfo = null;
    }


    /**
     * Login is judged only by a non-empty token; TextUtils.isEmpty treats null and "" alike, so
     * the emptied token left by clearLoginConfig reads as logged out.
     */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(getLoginConfig().getmUserInfo().getOpenFireToken());
    }
}
