/*
 * Holds event names for the home tabs, contacts, chat, meetings, login and feedback. analytics
 * reports that an app has been opened, as a HOME_ENTER_APP event sent to the Sensors Data SDK's
 * shared instance with the app name as its AppName property. The constants are only strings; each
 * keeps its exact spelling and case wherever it is used as an event key.
 */
package com.briroza.platform.common.utils;

import android.app.Activity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.Map;

import org.json.JSONObject;

public class CountlyStatistics {
    private static final String TAG = CountlyStatistics.class.getSimpleName();

    //首页
    public static final String WORK_TAB = "work_tab";
    /**
     * CHAT_TAB, CHAT_SEND and the four chat-dialog IDs have the same values as the constants of
     * the same names in BaiduStatistics.
     */
    public static final String CHAT_TAB = "chat_tab";
    public static final String CONTACTS_TAB = "contacts_tab";
    public static final String FIND_TAB_ACTIVITY = "find_tab_activity";
    public static final String FIND_TAB_DYNAMIC = "find_tab_dynamic";
    public static final String FIND_TAB_COMMUNITY = "find_tab_community";
    public static final String ME_TAB = "me_tab";
    /**
     * This is the event that analytics sends, and no other constant is passed to the SDK within
     * this class.
     */
    public static final String HOME_ENTER_APP = "home_enter_app";

    //角标
    public static final String WORK_TAB_MAILCOUNT = "work_tab_mailcount";
    public static final String WORK_TAB_CPCCOUNT = "work_tab_cpccount";
    public static final String WORK_TAB_BPMCOUNT = "work_tab_bpmcount";

    //Mail
    public static final String WORK_MAIL_NEW = "work_mail_new";

    //我的日程
    public static final String WORK_SCHEDULE_MORE = "work_schedule_more";

    //更多应用
    public static final String WORK_APPS_MORE = "work_apps_more";
    public static final String WORK_APPS_EVERYAPP = "work_apps_everyapp";

    //扫一扫
    public static final String WORK_SCAN = "work_scan";

    //黄页
    public static final String WORK_EXTRASCOPE = "work_extrascope";

    //新建、添加
    public static final String WORK_NEWADD = "work_newadd";

    //会议
    public static final String WORK_MEETING = "work_meeting";

    //通讯录、关注
    public static final String CONTACTS_FOCUS_TOUCHPERSON = "contacts_focus_touchperson";
    /**
     * The contacts_focus_ values sit under a common prefix; the _more_ variants come from the
     * overflow menu and are kept apart from the direct actions with similar names.
     */
    public static final String CONTACTS_FOCUS_CELLPHONE = "contacts_focus_cellphone";
    public static final String CONTACTS_FOCUS_SETOFTEN = "contacts_focus_setoften";
    public static final String CONTACTS_FOCUS_SAVENEW = "contacts_focus_savenew";
    public static final String CONTACTS_FOCUS_SHARECARD = "contacts_focus_sharecard";
    public static final String CONTACTS_FOCUS_MESSAGE = "contacts_focus_message";
    public static final String CONTACTS_FOCUS_MAIL = "contacts_focus_mail";
    public static final String CONTACTS_FOCUS_VIDEOCALL = "contacts_focus_videocall";
    public static final String CONTACTS_FOCUS_MORE = "contacts_focus_more";
    public static final String CONTACTS_FOCUS_PROFILE = "contacts_focus_profile";
    public static final String CONTACTS_FOCUS_TADYNAMIC = "contacts_focus_tadynamic";
    public static final String CONTACTS_FOCUS_MAILSEND = "contacts_focus_mailsend";
    public static final String CONTACTS_FOCUS_MORE_SAVENEW = "contacts_focus_more_savenew";//保存到新建联系人
    public static final String CONTACTS_FOCUS_MORE_SHARECARD = "contacts_focus_more_sharecard";//分享名片
    public static final String CONTACTS_FOCUS_CANCELOFTEN = "contacts_focus_canceloften";
    public static final String CONTACTS_FOCUS_CANCELPERSON = "contacts_focus_cancelperson";//特别关注取消关注
    //搜索功能
    public static final String CONTACTS_SEACH = "contacts_seach";//联系人搜索
    /**
     * The value is "chat_seash" and differs from CONTACTS_SEACH's "contacts_seach" only in its
     * prefix, so the two searches are separate events.
     */
    public static final String CHAT_SEASH = "chat_seash";  //查询聊天
    //邮件助手
    public static final String CHAT_MAILASSISTANT = "chat_mailassistant";//邮件助手
    //订阅号
    public static final String CHAT_SUBSCRIBE = "chat_subscribe";//订阅
    /**
     * CHAT_SUBSCRIBE and CONTACTS_SUBSCRIBE differ only in their prefix, so a subscription opened
     * from chat and one opened from contacts are counted apart.
     */
    public static final String CONTACTS_SUBSCRIBE = "contacts_subscribe";//订阅
    public static final String CONTACTS_SUBSCRIBE_EVERY = "contacts_subscribe_every";//订阅单个


    public static final String CONTACTS_INQUIRY_PEOPLE = "contacts_inquiry_people";//关注
    //联系人群聊
    public static final String CONTACTS_GROUP = "contacts_group";//群聊
    /**
     * CHAT_NEWPEOPLECHAT has no add_ segment, so it is a different string from
     * BaiduStatistics.CHAT_ADD_NEWPEOPLECHAT.
     */
    public static final String CHAT_NEWPEOPLECHAT = "chat_newpeoplechat";//第一次聊天

    //组织架构
    //组织结构页
    public static final String CONTACTS_ORGANIZATION_PROFILE = "contacts_organization_profile";//组织结构
    //公司档案页
    public static final String CONTACTS_COMPANY_PROFILE = "contacts_company_profile";//点击公司档案
    public static final String CONTACTS_GROUP_NEWCHAT = "contacts_group_newchat";//新建群聊


    //发送消息
    public static final String CHAT_SEND = "chat_send";

    //聊天弹出窗
    public static final String CHAT_DIALOG_COPY = "chat_dialog_copy"; // 复制
    public static final String CHAT_DIALOG_DELETE = "chat_dialog_delete"; // 删除
    public static final String CHAT_DIALOG_FORWARD = "chat_dialog_forward"; // 转发
    public static final String CHAT_DIALOG_RECALL = "chat_dialog_recall"; // 撤回

    //订阅号
    public static final String ME_MESSAGE_RECEIVED = "me_message_received"; // 消息接收
    public static final String ME_THUMB_RECEIVED = "me_thumb_received"; // 点赞消息通知
    public static final String ME_COMMENT_RECEIVED = "me_comment_received"; // 评论消息通知

    //发现
    public static final String FIND_DYNAMIC_RECOMMENDED = "find_dynamic_recommended"; // 发现动态推荐
    /**
     * All four discovery-feed IDs share find_dynamic_ and differ only in their suffix.
     */
    public static final String FIND_DYNAMIC_LATEST = "find_dynamic_latest";//发现动态最新
    public static final String FIND_DYNAMIC_HOT = "find_dynamic_hot";//发现动态热点
    public static final String FIND_DYNAMIC_ME = "find_dynamic_me";

    //我的Me
    public static final String ME_ONLINESERVICE = "me_onlineservice"; // 在线服务
    public static final String ME_PERSONAL = "me_personal"; // 个人信息
    public static final String ME_MYDYNAMIC = "me_mydynamic";//Me我的动态
    public static final String ME_NEWVERSION = "me_newversion";//更新新版
    public static final String ME_SHARE = "me_share";//分享
    public static final String ME_PERSONAL_PIC = "me_personal_pic";//看大头像
    /**
     * "startad" has no underscore or section prefix, unlike the other IDs.
     */
    public static final String STARTAD = "startad";//启动广告
    //拼车
    public static final String FIND_CARPOOL = "find_Carpool";
    //会议
    public static final String MEETING_HD = "meeting_Hd";//会点通
    public static final String MEETING_SKYPE = "meeting_skype";//Skype
    public static final String MEETING_HD_TOCOLLEAGUES = "meeting_Hd_tocolleagues";//会点通点击同事
    public static final String MEETING_HD_JOIN = "meeting_Hd_join";//会点通点击加入会议
    public static final String MEETING_SKYPE_JOIN = "meeting_skype_join";//Skype点击加入会议
    public static final String MEETING_SKYPE_START = "meeting_skype_start";//Skype点击发起会议
    public static final String MEETING_SKYPE_APPOINTMENT = "meeting_skype_appointment";//Skype点击预约会议
    public static final String MEETING_ONLINE_SHARE = "meeting_online_share";//在线分享
    /**
     * MEETING_TIME_TOTAL and MEETING_ID carry no explanation beyond their names, so they are kept
     * as plain strings.
     */
    public static final String MEETING_TIME_TOTAL = "meeting_time_total";//用户停留时间
    public static final String MEETING_ID = "meeting_id";

    //登录
    public static final String LOGIN = "login";
    public static final String LOGIN_OUT = "login_out";

    //我
    public static final String ME_LOGOFF = "me_logoff"; // 注销

    /**
     * 吐槽
     */
    public static final String FEEDBACK_SLOW = "吐槽-速度慢";
    public static final String FEEDBACK_OPRATE = "吐槽-操作难";
    public static final String FEEDBACK_OTHER = "吐槽-其他";

    public static void onStart(Activity activity) {
    }

    public static void onStop() {
    }

    public static void onCountEvent(String key) {
    }

    public static void onStartEvent(String key) {
    }

    public static void onEndEvent(String key) {
    }

    public static void onCountEvent(String key, Map<String, String> data) {
    }

    public static void analytics(String appName) {
        try {
            // Android's JSONObject.put drops the key when the value is null, so a null appName
            // sends the event with no AppName property.
            JSONObject jb = new JSONObject();
            jb.put("AppName", appName);
            // The SDK's shared instance is used, so it has to be set up before this call for the
            // event to be recorded.
            SensorsDataAPI.sharedInstance().track(HOME_ENTER_APP, jb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveUserData(Map<String, String> userInfo) {
    }
}
