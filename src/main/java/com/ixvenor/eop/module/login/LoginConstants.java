/*
 * Shared string keys and fixed values for the login module. HomePresenterImpl uses
 * DEFAULT_COMMEND_TITLE_C and DEFAULT_COMMEND_TITLE_E as MFSPHelper keys for the two
 * recommendation titles it stores.
 */
package com.ixvenor.eop.module.login;

public class LoginConstants {

    public static final String DEFAULT_FINGER_KEY = "default_finger_key";

    public static final String FINDLIST= "FINDLIST";

    /**
     * Each of these four values equals its constant name.
     */
    public static final String TNP= "TNP";
    public static final String BPM= "BPM";
    public static final String CPC= "CPC";
    public static final String CEP= "CEP";

    /**
     * Value differs from the name, so code comparing against COMMUNITYALL matches "ALL".
     */
    public static final String COMMUNITYALL= "ALL";
    public static final String COMMUNITYDETAIL= "COMMUNITYDETAIL";
    /**
     * Lowercase values, unlike most keys here; String.equals against them is case-sensitive.
     */
    public static final String COMMUNITYCOMMENTED= "commented";
    public static final String COMMUNITYLIKED= "liked";
    public static final String DEFAULT_HOME_KEY = "DEFAULT_HOME_KEY";
    public static final String DEFAULT_COMMEND_KEY = "DEFAULT_COMMEND_KEY";
    public static final String DEFAULT_COMMEND_TITLE_C = "DEFAULT_COMMEND_TITLE_C";
    public static final String DEFAULT_COMMEND_TITLE_E  = "DEFAULT_COMMEND_TITLE_E";
    public static final String DEFAULT_MAIL_KEY = "DEFAULT_MAIL_KEY";
    public static final String COMMUNITYLIST= "CommunityList";
    public static final String DTCLICKED= "DTCLICKED";
    public static final String LTCLICKED= "LTCLICKED";
    public static final String THEME= "THEME";
    public static final String THEMELOCAL= "THEMELOCAL"; //从外部获取到的皮肤地址本地存储地址
    public static final String PUNCH_THEME= "punch_theme";
    public static final String PUNCH_THEMELOCAL= "punch_themelocal";
    public static final String NEW_DEVICE_ALERT= "new_device_alert";
    public static final String NEEDUPDATE_TIME= "need_update_time";
    public static final String ACCOUNT_FORBIDDEN= "account_forbidden";
    public static final String LOGIN_FORBIDDEN= "login_forbidden";
    public static final String DEFAULT_CALENDAR_KEY = "DEFAULT_CALENDAR_KEY";
    public static final String SUBSCRIBELASTTIME= "SUBSCRIBELASTTIME";
    /**
     * The stored key is "isfault", so any value written under ISFIRST lives under that string.
     */
    public static final String ISFIRST= "isfault";

    public static final String LASTLOGINTIME= "lastLoginTime";
    public static final String LOGINTIME= "loginTime";
    public static final String FIRSTINSTALL= "FIRSTINSTALL";
    public static final String FIRSTGUIDE= "FIRSTGUIDE";
    public static final String FIRSTNOTICE= "FIRSTNOTICE";
    public static final String UPGRADENEW= "upgradeNew";
    /**
     * A millisecond count; the L suffix is required because the value exceeds the int range.
     */
    public static final long DEFAULTTIME= 1532613433000L;

    /**
     * Kept as text, so comparing it with another version string is a string comparison, not a
     * numeric one.
     */
    public static final String VERSION = "3.7.0";

}
