/*
 * Keeps the app's server addresses, ports, and IM and push identifiers as mutable static strings.
 * initHost reads the raw values from the application's manifest meta-data through the
 * PackageManager, then calls initApiUrl. initApiUrl builds the page and API addresses by appending
 * fixed paths to those raw values. Derived addresses are stored in their own fields rather than
 * computed on read, so they reflect the raw values only as of the last initApiUrl call. Fields
 * with an empty-string default read as empty before initialisation; fields without an initializer
 * read as null.
 */
package com.briroza.platform.common.constants;

import android.content.Context;
import android.content.pm.PackageManager;

import com.briroza.platform.framework.utils.XLog;

/**
 * Every member is static, so all callers share one copy of each value and no instance is needed.
 */
public class ServerConfig {
    /**
     * 基础地址
     */
    private static String BASE_URL = "";
    /**
     * cms端口号
     */
    private static String HOST_CMS_PORT = "";
    /**
     * eop端口号
     */
    private static String HOST_PORT = "";
    /**
     * 用户动态页面地址
     */
    private static String DYNAMIC_URL = "";
    /**
     * 极速发帖地址
     */
    private static String FAST_DYNAMIC_URL = "";
    /**
     * 评论消息地址
     */
    private static String EVALUATE_URL = "";
    /**
     * 点赞消息地址
     */
    private static String STAR_URL = "";
    /**
     * APP应用程序 V2.0 版本
     */
    public static final String BASE_API_V2 = "/server-app/version2/";
    /**
     * APP应用程序 V1.0 版本
     */
    public static final String BASE_API_V1 = "/server-app/";
    /**
     * 消息中心地址
     */
    private static String MESSAGE_CENTER_URL = "";
    /**
     * 需要加载的HTML5界面-----我的课程
     */
    private static String MY_COURSE_URL = "";
    /**
     * 需要加载的HTML5界面-----我的考试
     */
    private static String MY_TEST_URL = "";
    /**
     * 需要加载的HTML5界面-----我的培训
     */
    private static String MY_TRAIN_URL = "";
    /**
     * 需要加载的HTML5界面-----我的问卷
     */
    private static String MY_QUESTIONNAIRE_URL = "";
    /**
     * 需要加载的HTML5界面-----反馈
     */
    private static String FEEDBACK_URL = "";
    /**
     * 需要加载的HTML5界面-----用户协议
     */
    private static String USER_AGREEMENT = "";
    /**
     * 我的--打卡
     */
    private static String PUNCH_URL = "";
    /**
     * 我的--打卡地址
     */
    private static String PUNCH_MAP_URL = "";
    /**
     * 反馈--基础地址
     */
    private static String FEEDBACK_BASE_URL = "";
    /**
     * 通讯服务器地址
     */
    private static String IM_IP;
    /**
     * This field and IM_TOKEN get their values from the meta-data keys IM_KEY and IM_TOKEN in
     * initHost. Both have no initializer, so they stay null until that call.
     */
    private static String IM_KEY;
    private static String IM_TOKEN;

    /**
     * Filled from the meta-data keys MI_PUSH_ID and MI_PUSH_KEY. They are used as read, and no
     * address is derived from them.
     */
    private static String MI_PUSH_ID;
    private static String MI_PUSH_KEY;
    /**
     * 用户信息编辑基础地址
     */
    private static String EDIT_USERINFO_URL;

    /**
     * 邮件地址
     */
    private static String MAIL_URL;

    /**
     * 培训系统地址
     */
    private static String STUDY_URL;

    /**
     * cms上传地址
     */
    private static String URL_UPLOAD;
    /**
     * cms下载地址
     */
    private static String URL_DOWN;
    /**
     * cms下载地址(http)
     */
    private static String URL_DOWN_HTTP;
    /**
     * eopApi地址
     */
    private static String URL_EOP_API;
    /**
     * Set by initApiUrl to the base address followed by the main port. It is also the prefix of
     * URL_EOP_API, so it must be assigned before that field.
     */
    private static String HTTP_API_URL;
    /**
     * 社区服务地址
     */
    private static String COMMUNITY_URL;
    /**
     * 下载地址
     */
    private static String APP_DOWNLOAD_URL;

    /**
     * This field and CHANGE_PHONE are derived in initApiUrl from EDIT_USERINFO_URL. The empty
     * default is only seen before that call.
     */
    private static String CHANGE_AVATAR = "";
    private static String CHANGE_PHONE = "";

    /**
     * 公告地址
     */
    private static String FIND_NOTICE = "";

    public static String getFindNotice() {
        return FIND_NOTICE;
    }

    public static void setFindNotice(String findNotice) {
        FIND_NOTICE = findNotice;
    }

    public static String getPunchMapUrl() {
        return PUNCH_MAP_URL;
    }

    public static void setPunchMapUrl(String punchMapUrl) {
        PUNCH_MAP_URL = punchMapUrl;
    }

    public static String getFeedbackBaseUrl() {
        return FEEDBACK_BASE_URL;
    }

    public static void setFeedbackBaseUrl(String feedbackBaseUrl) {
        FEEDBACK_BASE_URL = feedbackBaseUrl;
    }

    public static String getFeedbackUrl() {
        return FEEDBACK_URL;
    }

    public static void setFeedbackUrl(String feedbackUrl) {
        FEEDBACK_URL = feedbackUrl;
    }

    public static String getPunchUrl() {
        return PUNCH_URL;
    }

    public static void setPunchUrl(String punchUrl) {
        PUNCH_URL = punchUrl;
    }

    public static String getChangeAvatar() {
        return CHANGE_AVATAR;
    }

    public static String getChangePhone() {
        return CHANGE_PHONE;
    }

    public static void setChangeAvatar(String changeAvatar) {
        CHANGE_AVATAR = changeAvatar;
    }

    public static void setChangePhone(String changePhone) {
        CHANGE_PHONE = changePhone;
    }

    public static String getEditUserinfoUrl() {
        return EDIT_USERINFO_URL;
    }

    public static void setEditUserinfoUrl(String editUserinfoUrl) {
        EDIT_USERINFO_URL = editUserinfoUrl;
    }

    public static String getMyCourseUrl() {
        return MY_COURSE_URL;
    }

    public static void setMyCourseUrl(String myCourseUrl) {
        MY_COURSE_URL = myCourseUrl;
    }

    public static String getMyTestUrl() {
        return MY_TEST_URL;
    }

    public static void setMyTestUrl(String myTestUrl) {
        MY_TEST_URL = myTestUrl;
    }

    public static String getMyTrainUrl() {
        return MY_TRAIN_URL;
    }

    public static void setMyTrainUrl(String myTrainUrl) {
        MY_TRAIN_URL = myTrainUrl;
    }

    public static String getMyQuestionnaireUrl() {
        return MY_QUESTIONNAIRE_URL;
    }

    public static void setMyQuestionnaireUrl(String myQuestionnaireUrl) {
        MY_QUESTIONNAIRE_URL = myQuestionnaireUrl;
    }

    public static String getImIp() {
        return IM_IP;
    }

    public static void setImIp(String imIp) {
        IM_IP = imIp;
    }

    public static String getBaseUrl() {
        return BASE_URL;
    }

    /**
     * initApiUrl reads this value. Changing it afterwards does not rebuild URL_UPLOAD, URL_DOWN,
     * HTTP_API_URL or the user agreement address until initApiUrl runs again.
     */
    public static void setBaseUrl(String baseUrl) {
        BASE_URL = baseUrl;
    }

    public static String getImKey() {
        return IM_KEY;
    }

    public static void setImKey(String imKey) {
        IM_KEY = imKey;
    }

    public static String getImToken() {
        return IM_TOKEN;
    }

    public static void setImToken(String imToken) {
        IM_TOKEN = imToken;
    }

    public static String getMiPushId() {
        return MI_PUSH_ID;
    }

    public static String getMiPushKey() {
        return MI_PUSH_KEY;
    }

    public static void setMiPushId(String miPushId) {
        MI_PUSH_ID = miPushId;
    }

    public static void setMiPushKey(String miPushKey) {
        MI_PUSH_KEY = miPushKey;
    }

    public static String getEvaluateUrl() {
        return EVALUATE_URL;
    }

    public static void setEvaluateUrl(String evaluateUrl) {
        EVALUATE_URL = evaluateUrl;
    }

    public static String getStarUrl() {
        return STAR_URL;
    }

    public static void setStarUrl(String starUrl) {
        STAR_URL = starUrl;
    }

    /**
     * The stored value ends with empNo= and no value, so an employee number appended to it becomes
     * that query parameter.
     */
    public static String getDynamicUrl() {
        return DYNAMIC_URL;
    }

    public static void setDynamicUrl(String dynamicUrl) {
        DYNAMIC_URL = dynamicUrl;
    }

    public static String getFastDynamicUrl() {
        return FAST_DYNAMIC_URL;
    }

    public static void setFastDynamicUrl(String fastDynamicUrl) {
        FAST_DYNAMIC_URL = fastDynamicUrl;
    }

    /**
     * This is HTTP_API_URL followed by /eoop-api/. It ends with a slash, so appending a path that
     * starts with one produces a double slash.
     */
    public static String getUrlEopApi() {
        return URL_EOP_API;
    }

    public static void setUrlEopApi(String urlEopApi) {
        ServerConfig.URL_EOP_API = urlEopApi;
    }

    public static String getHttpApiUrl() {
        return HTTP_API_URL;
    }

    public static void setHttpApiUrl(String httpApiUrl) {
        ServerConfig.HTTP_API_URL = httpApiUrl;
    }

    public static String getMessageCenterUrl() {
        return MESSAGE_CENTER_URL;
    }

    public static void setMessageCenterUrl(String messageCenterUrl) {
        MESSAGE_CENTER_URL = messageCenterUrl;
    }

    /**
     * Raw text from the meta-data key CHANNEL_PORT. It is concatenated straight after the base
     * address with no separator, so any joining character must already be in one of the two
     * values.
     */
    public static String getHostPort() {
        return HOST_PORT;
    }

    public static void setHostPort(String hostPort) {
        HOST_PORT = hostPort;
    }

    public static String getHostCmsPort() {
        return HOST_CMS_PORT;
    }

    public static void setHostCmsPort(String hostCmsPort) {
        HOST_CMS_PORT = hostCmsPort;
    }

    public static String getUrlDown() {
        return URL_DOWN;
    }

    public static void setUrlDown(String urlDown) {
        ServerConfig.URL_DOWN = urlDown;
    }

    /**
     * This is URL_DOWN with every https: occurrence replaced by http:.
     */
    public static String getUrlDownHttp() {
        return URL_DOWN_HTTP;
    }

    public static void setUrlDownHttp(String urlDownHttp) {
        ServerConfig.URL_DOWN_HTTP = urlDownHttp;
    }

    public static String getCommunityUrl() {
        return COMMUNITY_URL;
    }

    /**
     * Five derived pages start from this value: the comment, like, user home and fast post feeds,
     * and the notice page. They are only rebuilt when initApiUrl runs again.
     */
    public static void setCommunityUrl(String communityUrl) {
        ServerConfig.COMMUNITY_URL = communityUrl;
    }

    public static String getStudyUrl() {
        return STUDY_URL;
    }

    /**
     * The four course, exam, training and questionnaire pages are built from this value in
     * initApiUrl.
     */
    public static void setStudyUrl(String studyUrl) {
        ServerConfig.STUDY_URL = studyUrl;
    }

    public static String getUrlUpload() {
        return URL_UPLOAD;
    }

    public static void setUrlUpload(String urlUpload) {
        ServerConfig.URL_UPLOAD = urlUpload;
    }

    public static String getAppDownloadUrl() {
        return APP_DOWNLOAD_URL;
    }

    public static void setAppDownloadUrl(String appDownloadUrl) {
        ServerConfig.APP_DOWNLOAD_URL = appDownloadUrl;
    }

    public static String getMailUrl() {
        return MAIL_URL;
    }

    public static void setMailUrl(String mailUrl) {
        ServerConfig.MAIL_URL = mailUrl;
    }

    public static String getUserAgreement() {
        return USER_AGREEMENT;
    }

    public static void setUserAgreement(String userAgreement) {
        ServerConfig.USER_AGREEMENT = userAgreement;
    }

    /**
     * 从应用清单的 meta-data 初始化地址
     */
    public static void initHost(Context c) {
        // Each value comes from a fresh getApplicationInfo call with GET_META_DATA.
        // Bundle.getString returns null for a missing key, so an absent entry leaves that field
        // null, even over an empty-string default.
        try {
            PackageManager packageManager = c.getPackageManager();
            // CHANNEL_IP is the base that initApiUrl joins with both port values.
            setBaseUrl(packageManager.getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("CHANNEL_IP"));//基础地址
            setMessageCenterUrl(packageManager.getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("MESSAGE_CENTER_IP"));//消息中心地址
            setHostPort(packageManager.getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("CHANNEL_PORT"));//端口号
            setHostCmsPort(packageManager.getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("CHANNEL_CMS_PORT"));//cms端口号

            setImIp(packageManager.getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("IM_IP"));//通讯服务器地址
            setImKey(packageManager.getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("IM_KEY"));//appKey
            setImToken(packageManager.getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("IM_TOKEN"));//token

            setMiPushId(packageManager.getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("MI_PUSH_ID"));
            setMiPushKey(packageManager.getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("MI_PUSH_KEY"));

            // initApiUrl appends paths to the community, study and profile-edit roots. MAIL_URL is
            // used as read.
            setCommunityUrl(packageManager.getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("COMMUNITY_IP"));
            setMailUrl(packageManager.getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("MAIL_URL"));
            setStudyUrl(packageManager.getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("STUDY_URL"));
            setEditUserinfoUrl(packageManager.getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("EDIT_USERINFO_URL"));

            setPunchUrl(packageManager.getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("PUNCH_URL"));
            // The meta-data key FEEDBACK_URL fills FEEDBACK_BASE_URL. The FEEDBACK_URL field is
            // later derived from it in initApiUrl.
            setFeedbackBaseUrl(packageManager.getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("FEEDBACK_URL"));

            setAppDownloadUrl(packageManager.getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("APP_DOWNLOAD_URL"));

        } catch (PackageManager.NameNotFoundException e) {
            // Only a missing package is caught. It is logged, and the method still goes on to
            // initApiUrl, which then builds addresses from whatever values were set before the
            // failure.
            XLog.e(e);
        }
        // This runs after all the reads so that the derived addresses see the fresh raw values.
        initApiUrl();
    }

    /**
     * 根据基础地址拼接各页面及接口地址
     */
    public static void initApiUrl() {
        // String concatenation turns a null community root into the text null, so these four feed
        // pages and the notice page depend on the COMMUNITY_IP key being present.
        setEvaluateUrl(getCommunityUrl() + "/feed/?redirect=msgComments");//留言消息页面之评论
        setStarUrl(getCommunityUrl() + "/feed/?redirect=msgLikes");//留言消息页面之点赞
        setDynamicUrl(getCommunityUrl() + "/feed/?redirect=userhome&empNo=");//动态页面
        setFastDynamicUrl(getCommunityUrl() + "/feed/?redirect=postImage&type=1");//极速发帖动态页面

        setUrlDownHttp(ServerConfig.getBaseUrl().replace("https", "http"));//http下载地址

        // The base and the CMS port are joined with nothing between them. For example, with base
        // text B and port text P, the upload address is B, then P, then /eop-cms/upload.
        setUrlUpload(getBaseUrl() + getHostCmsPort() + "/eop-cms/upload");//文件上传
        setUrlDown(getBaseUrl() + getHostCmsPort() + "/cmsContent/");//文件下载
        // This must follow the URL_DOWN assignment above, because it copies that value.
        // String.replace swaps every https: occurrence, and a value without one is kept unchanged.
        setUrlDownHttp(getUrlDown().replace("https:", "http:"));//下载地址

        // HTTP_API_URL is set first because the next line reads it. Reversed, URL_EOP_API would be
        // built from the previous value, which is null on the first run.
        setHttpApiUrl(getBaseUrl() + getHostPort());//基础地址地址
        setUrlEopApi(getHttpApiUrl() + "/eoop-api/");//api请求地址

        // The four study pages share the prefix /oa/#/ after STUDY_URL and differ only in the
        // route after the hash.
        setMyCourseUrl(getStudyUrl() + "/oa/#/course");//我的课程
        setMyTestUrl(getStudyUrl() + "/oa/#/examCenter");//我的考试
        setMyTrainUrl(getStudyUrl() + "/oa/#/mineTrain");//我的培训
        setMyQuestionnaireUrl(getStudyUrl() + "/oa/#/mineQuestion");//我的问卷

        // Both profile pages share the prefix /ssc_mobile/#/portal/ after EDIT_USERINFO_URL.
        setChangeAvatar(getEditUserinfoUrl() + "/ssc_mobile/#/portal/editAvatar");//修改头像
        setChangePhone(getEditUserinfoUrl() + "/ssc_mobile/#/portal/editPhone");//修改电话

        setFeedbackUrl(getFeedbackBaseUrl() + "/H5/helpFeedback/#/problemList");//反馈地址

        setPunchMapUrl(getPunchUrl() + "/QiyePro/getMapInfo.do");//打卡

        // This page uses the base address directly, without either port.
        setUserAgreement(getBaseUrl() + "/H5/C3UserAgreement/index.html");//用户协议

        // Unlike the feed pages above, which use a query string, this one uses the /feed/#/ form.
        setFindNotice(getCommunityUrl() + "/feed/#/myEvent?type=mine");//公告
    }
}
