package com.briroza.platform.common.constants;

import com.briroza.platform.common.entities.LoginInfo;

/**
 * Shared flags and server addresses of the older screens. The addresses are taken from
 * ServerConfig when this class is first used, so ServerConfig.initHost must have run before.
 */
public class CommConstants {
    /**
     * 当前登录信息
     */
    public static LoginInfo loginConfig;
    /**
     * 是否已退出登录
     */
    public static boolean isExit = false;
    /**
     * 程序是否已启动
     */
    public static boolean IS_RUNNING = false;
    /**
     * 是否已进入过邮箱
     */
    public static boolean IS_MAIL_ENTRY = false;
    /**
     * 是否已登录EOP服务器
     */
    public static boolean IS_LOGIN_EOP_SERVER = false;
    /**
     * 当前邮件搜索的文件夹
     */
    public static long CURRENT_MAIL_FOLDER_ID;
    /**
     * 忽略升级的版本号(SharedPreferences键)
     */
    public static final String IGNORE_CHECK_VERSION_CODE = "ignoreCheckVersionCode";

    /**
     * 应用服务基础地址
     */
    public static String BASE_URL = ServerConfig.getHttpApiUrl() + "/server-app";
    /**
     * cms下载地址
     */
    public static String URL_DOWN = ServerConfig.getUrlDown();
    /**
     * cms下载地址(http)
     */
    public static String URL_DOWN_HTTP = ServerConfig.getUrlDownHttp();
    /**
     * eopApi地址
     */
    public static String URL_EOP_API = ServerConfig.getUrlEopApi();
    /**
     * 消息中心地址
     */
    public static String MESSAGE_CENTER_URL = ServerConfig.getMessageCenterUrl();
    /**
     * 版本检查地址
     */
    public static String DOWNLOAD_URL = ServerConfig.getHttpApiUrl() + ServerConfig.BASE_API_V2 + "r/sys/app/version/getVersion";
    /**
     * 登录验证地址
     */
    public static String URL_LOGIN_VERIFY = ServerConfig.getHttpApiUrl() + ServerConfig.BASE_API_V2 + "r/sys/rest/loginVerifyV3.13.5";
    /**
     * 添加关注
     */
    public static String URL_ADD_ATTENTION = ServerConfig.getHttpApiUrl() + ServerConfig.BASE_API_V2 + "r/sys/rest/addAttention";
    /**
     * 取消关注
     */
    public static String URL_DEL_ATTENTION = ServerConfig.getHttpApiUrl() + ServerConfig.BASE_API_V2 + "r/sys/rest/delAttention";
    /**
     * 获取ADMS token
     */
    public static String URL_GET_ADMS_TOKEN = ServerConfig.getHttpApiUrl() + ServerConfig.BASE_API_V2 + "r/sys/rest/getAdmsToken";
}
