/*
 * Shared string constants for the work table. They include keys for values stored in
 * SharedPreferences and codes for a module's group (common, other, top). Others give how a module
 * opens (in-app page, web page, native screen, third-party app) and its status. The rest are short
 * identifiers for specific modules. All are plain final strings, so code that matches against them
 * compares by string equality, which is case-sensitive.
 */
package com.briroza.platform.common.constants;

/**
 * 工作台的全局变量
 **/
public class WorkTableConstants {
    /**
     * sharepreference全局控制工作台收藏
     */
    public static final String SP_WORK_HASHCODE = "WORK_HASHCODE";
    /**
     * sharepreference工作台请求
     */
    public static final String SP_WORK_REQUEST = "SP_WORK_REQUEST";
    /**
     * 记录公共模块的排序data
     */
    public static final String SP_WORK_COMMON = "SP_WORK_COMMON";
    /**
     * sharepreference全局控制工作台收藏(新)
     */
    public static final String SP_WORK_HASHCODE_NEW = "SP_WORK_HASHCODE_NEW";

    /**
     * A key name for the current module id. Unlike the SP_ keys above, its value is in camel case
     * rather than upper case.
     */
    public static final String CURRENTMODULEID = "currentModuleId";
    /**
     * APP需要开通访问的 ModuleType--公共模块
     */
    public static final String COMMON_MODULE = "0";
    /**
     * APP需要开通访问的 ModuleType--其他模块
     */
    public static final String OTHER_MODULE = "1";
    /**
     * APP需要开通访问的 ModuleType--置顶模块
     */
    public static final String TOP_MODULE = "2";

    /**
     * APP需要开通访问的WebHOME内html5模块的type为1
     */
    public static final String TYPE_INTERNAL_HTML5 = "1";
    /**
     * APP需要开通访问的WebHOME外web访问的模块的type为2
     */
    public static final String TYPE_WEB_HTML5 = "2";
    /**
     * 原生打卡
     */
    public static final String NATIVE_PUNCH = "nativePunch";
    /**
     * 本APP本地Native模块的type为3
     */
    public static final String TYPE_NATIVE_APP = "3";
    /**
     * 第三方APP的type4
     */
    public static final String TYPE_THIRDPARTY_APP = "4";

    /**
     * 状态：可用
     */
    public static final String STATUS_AVAILABLE = "1";
    /**
     * 状态：不可用
     */
    public static final String STATUS_UNAVAILABLE = "2";
    /**
     * 状态：下线
     */
    public static final String STATUS_OFFLINE = "3";

    public static final String GEELY_33_AR = "AR";//33 AR
    public static final String GEELY_RECRUITMENT = "IR";//人力外包招聘
    public static final String GEELY_NOTICE = "EA";//离岗公告
    public static final String GEELY_BPM_URL = "bpm";//BPM
    public static final String GEELY_BPM_WEB_URL = "bpmweb";//BPM 网页
    /**
     * This holds SIGN, the same value as QUICK_SIGN below. A module identified as SIGN matches
     * both, and the two cannot be separate cases in one switch over strings.
     */
    public static final String GEELY_SIGN = "SIGN";//电子签名
    public static final String GEELY_OUT_WORKER = "outworker";//灵工打卡
    public static final String GEELY_TNP_URL = "tnp";//tnp
    public static final String GEELY_MEETING_URL = "skype";//skype会议
    public static final String GEELY_CEP_URL = "CEP";//CEP
    public static final String GEELY_CPC_URL = "cpc";//招聘
    public static final String GEELY_MAIL_URL = "enterpriseEmail";//邮件
    public static final String GEELY_CALENDAR_URL = "calendar";//日历
    public static final String GEELY_CLOUD_DISK_URL = "PAN";//云盘

    public static final String QUICK_TREND = "trend";//动态
    public static final String QUICK_ACTIVITY = "activity";//我的活动
    public static final String OUTSIGNIN = "outSignIn";//原生外出签到
    public static final String QUICK_SIGN = "SIGN";//签名
    /**
     * QUICK_BPM is upper case, while the bpm constant above is lower case. Because equals is
     * case-sensitive, the two do not match each other.
     */
    public static final String QUICK_BPM = "BPM";//bpm
    public static final String QUICK_MAIL = "MAIL";//邮件
    /**
     * NEWS_BULLETIN_URL and NOTICE below both hold notice, so a value equal to one equals the
     * other. They cannot appear as separate case labels in one switch.
     */
    public static final String NEWS_BULLETIN_URL = "notice";//公告
    public static final String NOTICE = "notice";//离岗公告
    public static final String EPIDEMICPUNCHTHREE = "epidemicpunchthree";  //三餐报巡号
}
