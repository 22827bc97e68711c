/*
 * Gives names to click and screen events for the chat and email features, and passes them to the
 * Baidu mobstat StatService. Callers hand one of these strings as event_id to onEvent, and the
 * string travels unchanged to the SDK. Both overloads make the same call and differ only in where
 * the Context comes from. The class keeps no state of its own.
 */
package com.briroza.platform.common.utils;

import android.content.Context;

import com.baidu.mobstat.StatService;
import com.briroza.platform.common.application.BaseApplication;

public class BaiduStatistics {
    
    /**
     * CHAT_TAB, CHAT_SEND and the copy, delete, forward and recall IDs have the same values as the
     * constants of the same names in CountlyStatistics, so one string can name the same action in
     * both trackers.
     */
    public static final String CHAT_TAB = "chat_tab";
    public static final String CHAT_SEND = "chat_send";
    public static final String CHAT_SEARCH = "chat_search";
    
    /**
     * The IDs from here down are passed unchanged, so the exact spelling, capitals included, is
     * what the SDK records.
     */
    public static final String CHAT_DIALOG_VOICEHOLD = "chat_dialog_voicehold"; // 按住说话
    public static final String CHAT_DIALOG_VOICE = "chat_dialog_voice"; // 语音
    public static final String CHAT_DIALOG_EMOTICON = "chat_dialog_emoticon"; // 表情
    public static final String CHAT_DIALOG_PHOTO = "chat_dialog_photo";// 拍照
    public static final String CHAT_DIALOG_SHOOT = "chat_dialog_shoot";// 照片
    public static final String CHAT_DIALOG_CARD = "chat_dialog_card";// 名片
    public static final String CHAT_DIALOG_MAIL = "chat_dialog_mail";// 邮件
    public static final String CHAT_DIALOG_VOTE = "chat_dialog_vote";// 投票
    public static final String CHAT_DIALOG_COLLECTS = "chat_dialog_collects";// 车怪兽
    public static final String CHAT_DIALOG_MORE = "chat_dialog_more";// 更多
    
    /**
     * These IDs share the chat_dialog_ prefix with the input-panel IDs above, but each value is
     * unique, so no two actions are reported under one event.
     */
    public static final String CHAT_DIALOG_COPY = "chat_dialog_copy"; // 消息长按复制
    public static final String CHAT_DIALOG_TRANSLATE = "chat_dialog_translate"; // 消息长按翻译
    public static final String CHAT_DIALOG_FORWARD = "chat_dialog_forward"; // 消息长按转发
    public static final String CHAT_DIALOG_COLLECT = "chat_dialog_collect"; // 消息长按收藏
    public static final String CHAT_DIALOG_DELETE = "chat_dialog_delete"; // 消息长按删除
    public static final String CHAT_DIALOG_RECALL = "chat_dialog_recall"; // 消息长按撤回
    public static final String CHAT_DIALOG_CLOUD = "chat_dialog_cloud"; // 消息长按转云盘
    public static final String CHAT_DIALOG_ANSWER = "chat_dialog_answer"; // 消息长按机器人回复
    
    /**
     * Some values in this group carry capitals, such as "chat_dialog_group_Setting"; a report that
     * filters by the lower-case form would not match them.
     */
    public static final String CHAT_DIALOG_GROUP_CONTENT = "chat_dialog_group_content"; // 群聊界面点击聊天内容
    public static final String CHAT_DIALOG_GROUP_ADD = "chat_dialog_group_add"; // 群聊界面点击右上角加号
    public static final String CHAT_DIALOG_GROUP_SETTING = "chat_dialog_group_Setting"; // 群聊界面点击右上角人物
    
    /**
     * Every value here begins with chat_dialog_group_, which keeps the group-settings events
     * together when the report is sorted by ID.
     */
    public static final String CHAT_DIALOG_GROUP_NOTICE = "chat_dialog_group_notice"; // 群设置页面点击群公告
    public static final String CHAT_DIALOG_GROUP_MANAGE = "chat_dialog_group_manage"; // 群设置页面点击群管理
    public static final String CHAT_DIALOG_GROUP_MEMBERS = "chat_dialog_group_members"; // 群设置页面点击群成员
    public static final String CHAT_DIALOG_GROUP_QRCODE = "chat_dialog_group_qrcode"; // 群设置页面点击群二维码
    public static final String CHAT_DIALOG_GROUP_NAME = "chat_dialog_group_name"; // 群设置页面点击群名称
    public static final String CHAT_DIALOG_GROUP_TOP = "chat_dialog_group_top"; // 群设置页面点击置顶群聊
    public static final String CHAT_DIALOG_GROUP_DISTURB = "chat_dialog_group_disturb"; // 群设置页面点击消息免打扰
    public static final String CHAT_DIALOG_GROUP_CLEAR = "chat_dialog_group_clear"; // 群设置页面点击聊天记录清除
    public static final String CHAT_DIALOG_GROUP_DELETE = "chat_dialog_group_delete"; // 群设置页面点击删除聊天
    public static final String CHAT_DIALOG_GROUP_DISSOLUTION = "chat_dialog_group_Dissolution"; // 群设置页面点击解散该群
    public static final String CHAT_DIALOG_GROUP_QUITGROUP = "chat_dialog_group_quitgroup"; // 群设置页面点击退出该群
    
    /**
     * CHAT_DIALOG_GROUP_EXIT and CHAT_DIALOG_GROUP_QUITGROUP are two separate strings, so each
     * screen's exit action is counted on its own.
     */
    public static final String CHAT_DIALOG_GROUP_HANDOVER = "chat_dialog_group_handover"; // 群管理页面点击转让群权限
    public static final String CHAT_DIALOG_GROUP_EXIT = "chat_dialog_group_exit"; // 群管理页面点击退出该群
    public static final String CHAT_DIALOG_GROUP_ADMIN = "chat_dialog_group_Admin"; // 群管理页面点击我的群权限
    
    /**
     * The one-to-one chat IDs use chat_dialog_person_, mirroring the group IDs, so the two kinds
     * of chat stay apart in reports.
     */
    public static final String CHAT_DIALOG_PERSON_CLEAR = "chat_dialog_person_clear"; // 聊天页面点击聊天记录清除
    public static final String CHAT_DIALOG_PERSON_CONTENT = "chat_dialog_person_content"; // 聊天页面点击聊天内容
    public static final String CHAT_DIALOG_PERSON_ADD = "chat_dialog_person_add"; // 聊天页面点击+
    public static final String CHAT_DIALOG_PERSON_SETTING = "chat_dialog_person_Setting"; // 聊天页面点击设置
    public static final String CHAT_DIALOG_PERSON_PERSONNEL = "chat_dialog_person_personnel"; // 聊天配置信息页面点击人员档案
    public static final String CHAT_DIALOG_PERSON_TOP = "chat_dialog_person_top"; // 聊天配置信息页面点击置顶群聊
    public static final String CHAT_DIALOG_PERSON_DISTURB = "chat_dialog_person_disturb"; // 聊天配置信息页面点击群消息免打扰
    
    //添加
    
    public static final String CHAT_ADD = "chat_add"; // 添加
    /**
     * Both add-menu IDs extend CHAT_ADD's value, so a prefix filter on "chat_add" catches the menu
     * and its entries together.
     */
    public static final String CHAT_ADD_SCAN = "chat_add_scan"; // 添加二维码
    public static final String CHAT_ADD_NEWPEOPLECHAT = "chat_add_newpeoplechat"; // 添加新的聊天
    //聊天配置信息
    public static final String CHAT_GROUP = "chat_group"; // 发起群聊
    public static final String CHAT_PEOPLE = "chat_people"; // 发起单聊
    
    /**
     * The values in this group mix case, as in "chat_phone_Jobnumber", and are recorded with the
     * capitals as written.
     */
    public static final String CHAT_PHONE = "chat_phone"; // 标记电话
    public static final String CHAT_PHONE_JOBNUMBER = "chat_phone_Jobnumber"; // 标记工号
    public static final String CHAT_PHONE_VIDEOCALL = "chat_phone_Videocall"; // 标记视频通话
    public static final String CHAT_PHONE_VOICECALLS = "chat_phone_Voicecalls"; // 标记语音通话
    public static final String CHAT_PHONE_WORKTHECORNET = "chat_phone_Workthecornet"; // 标记直接拨打工作网

    /**
     * "chat_history_URLs" is the only value in this group with capitals, and it is recorded as
     * written.
     */
    public static final String CHAT_HISTORY_PHOTOS_VIDEO = "chat_history_photos_video"; // 照片与视频
    public static final String CHAT_HISTORY_URLS = "chat_history_URLs"; // 链接
    public static final String CHAT_HISTORY_GROUPMEMBERS = "chat_history_groupmembers"; // 点击群成员
    public static final String CHAT_HISTORY_DATE = "chat_history_date"; // 时间日历
    
    
    /**
     * This is the only ID outside the chat_ prefix.
     */
    public static final String EMAIL_SEARCH = "email_search"; //邮件搜索

    /**
     * 自定义事件统计接口
     * 
     * @param context 上下文
     * @param event_id 事件ID
     * @param key 事件标签
     */
    public static void onEvent(Context context, String event_id, String key) {
        // The Context and both strings go to StatService unchanged; no check is made on an empty
        // or null ID.
        StatService.onEvent(context, event_id, key);
    }

    /**
     * Uses the application instance as the Context, so it can be called without an Activity, but
     * only once BaseApplication.getInstance() returns a live application.
     */
    public static void onEvent(String event_id, String key) {
        StatService.onEvent(BaseApplication.getInstance(), event_id, key);
    }
}
