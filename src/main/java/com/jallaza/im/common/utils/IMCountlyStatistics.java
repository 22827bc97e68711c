/*
 * Holds fixed string keys, each naming one user action in the chat, contacts and scan screens, as
 * described by the Javadoc on each constant. The class has no methods and no mutable state.
 * Callers refer to these constants instead of repeating the literals, so a key is spelled in only
 * one place. Constant names and values do not always match letter for letter, for example
 * CHAT_DIALOG_GROUP_NAME holds "chat_dialog_groupname".
 */
package com.jallaza.im.common.utils;

/**
 * Only the string values carry meaning outside this class. Renaming a constant leaves the key
 * unchanged, but editing a value changes the key itself. Values are not uniform in style:
 * "chat_history_URLs" has capitals and "chat_history_photos&video" contains "&", so any code that
 * compares keys must match them exactly. CHAT_DIALOG_TOPIC and CHAT_DIALOG_GROUP_TOPIC are
 * separate keys.
 */
public class IMCountlyStatistics {
    /**主界面聊天列表Item_会话页*/
    public static final String CHAT_GROUP_MESSAGE_TOTAL = "chat_group_message_total";
    /**聊天主界面未读消息数*/
    public static final String CHAT_DIALOG_UNREAD = "chat_dialog_unread";
    /** 聊天会话页搜索*/
    public static final String CHAT_HISTORY_DATE = "chat_history_date";
    /** 聊天会话页常用会话_会话页*/
    public static final String CHAT_GROUP = "chat_group";
    /** 聊天靠前菜单栏群名称_会话页*/
    public static final String CHAT_DIALOG_GROUP_NAME = "chat_dialog_groupname";
    /** 聊天靠前菜单栏群聊成员_会话页*/
    public static final String CHAT_DIALOG_GROUP = "chat_dialog_group";
    /** 聊天窗口群聊功能*/
    public static final String CHAT_DIALOG_GROUPCALL = "chat_dialog_groupcall";
    /** 聊天窗口个人功能中群聊标识*/
    public static final String CHAT_DIALOG_TOPIC = "chat_dialog_topic";
    /** 聊天靠后菜单栏*/
    public static final String CHAT_DIALOG_GROUP_MEMBERALL = "chat_dialog_group_memberall";
    /** 聊天靠后菜单栏聊天内容*/
    public static final String CHAT_DIALOG_GROUP_CONTENT = "chat_dialog_group_content";
    /** 聊天靠后菜单栏群聊话题*/
    public static final String CHAT_DIALOG_GROUP_TOPIC = "chat_dialog_group_topic";
    /** 聊天靠后菜单栏群聊天成员*/
    public static final String CHAT_HISTORY_GROUPMEMBERS = "chat_history_groupmembers";
    /** 聊天靠后菜单栏群聊天置顶*/
    public static final String CHAT_DIALOG_GROUP_TOP = "chat_dialog_group_top";
    /** 聊天靠后菜单栏群聊天免打扰*/
    public static final String CHAT_DIALOG_GROUP_DISTURB = "chat_dialog_group_disturb";
    /** 聊天靠后菜单栏群聊天清空聊天记录_会话页*/
    public static final String CHAT_DIALOG_GROUP_CLEAR = "chat_dialog_group_clear";
    /** 聊天靠后菜单栏群聊天以图片和视频方式搜索历史聊天内容_会话页*/
    public static final String CHAT_HISTORY_PHOTOS_VIDEO = "chat_history_photos&video";
    /** 聊天靠后菜单栏群聊天以链接方式搜索历史聊天内容_会话页*/
    public static final String CHAT_HISTORY_URLS = "chat_history_URLs";
    /** 聊天靠后菜单栏群聊天二维码作用*/
    public static final String CHAT_DIALOG_GROUP_QRCODE = "chat_dialog_group_qrcode";
    /** 聊天窗口个人功能中个人标识*/
    public static final String CHAT_DIALOG_PERSON = "chat_dialog_person";
    /** 聊天靠后菜单栏个人内容*/
    public static final String CHAT_DIALOG_PERSON_CONTENT = "chat_dialog_person_content";
    /** 聊天靠后菜单栏个人聊天置顶*/
    public static final String CHAT_DIALOG_PERSON_TOP = "chat_dialog_person_top";
    /** 聊天靠后菜单栏个人聊天免打扰*/
    public static final String CHAT_DIALOG_PERSON_DISTURB = "chat_dialog_person_disturb";
    /** 聊天靠后菜单栏清空聊天记录_会话页*/
    public static final String CHAT_DIALOG_PERSON_CLEAR = "chat_dialog_person_clear";
    /** 聊天靠后菜单栏群聊天退出群及删除*/
    public static final String CHAT_DIALOG_GROUP_QUITGROUP = "chat_dialog_group_quitgroup";
    /** 聊天窗口靠前添加按键*/
    public static final String CHAT_DIALOG_ADDMORE = "chat_dialog_addmore";
    /** 聊天窗口靠前添加图片*/
    public static final String CHAT_DIALOG_ADDPHOTO = "chat_dialog_addphoto";
    /** 聊天窗口靠前添加视频*/
    public static final String CHAT_DIALOG_ADDVIDEO = "chat_dialog_addvideo";
    /** 聊天窗口靠前添加名片*/
    public static final String CHAT_DIALOG_ADDCARD = "chat_dialog_addcard";
    /** 聊天窗口靠后添加云盘*/
    public static final String CHAT_DIALOG_ADDCLOUD = "chat_dialog_addcloud";
    /** 聊天窗口靠后添加投票*/
    public static final String CHAT_DIALOG_ADDVOTE = "chat_dialog_addvote";
    /**聊天窗口靠前表情按键*/
    public static final String CHAT_DIALOG_EMOTICON = "chat_dialog_emoticon";
    /** 聊天窗口靠前语音按键*/
    public static final String CHAT_DIALOG_VOICE = "chat_dialog_voice";
    /** 语音键被久按变成按住说话*/
    public static final String CHAT_DIALOG_VOICEHOLD = "chat_dialog_voicehold";
    /** 聊天窗口靠前视频按键*/
    public static final String CHAT_DIALOG_VIDEOCALL = "chat_dialog_videocall";
    /** 聊天窗口靠前@某某某按键*/
    public static final String CHAT_DIALOG_ANSWER = "chat_dialog_answer";
    /**通讯录顶部检索栏_依据关键词检索相关群组*/
    public static final String CONTACTS_GROUP_SEARCH = "contacts_group_search";

    /**
     * 扫一扫：扫码成功
     */
    public static final String WORK_SCAN_OK = "work_scan_ok";
    /**
     * 扫一扫：扫二维码或条形码失败
     */
    public static final String WORK_SCAN_FAIL = "work_scan_fail";
    /**
     * 扫一扫：扫进商品包装外码
     */
    public static final String WORK_SCAN_OUTBARCODE = "work_scan_outbarcode";
    /**添加群聊：群聊话题*/
    public static final String  CHAT_MEETING_NEWS= "chat_meetingnews";
}
