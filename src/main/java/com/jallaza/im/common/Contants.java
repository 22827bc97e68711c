/*
 * Holds shared message-type codes, state flags, size and time limits and key strings for the IM
 * client, plus some process-wide mutable state: the latest image path, two group-member lists and
 * the group size cap. The member lists are created once and never replaced. Their setters copy
 * entries into them, so a list reference taken from a getter keeps seeing later updates.
 */
package com.jallaza.im.common;

import com.jallaza.im.data.persistence.GroupMember;

import java.util.ArrayList;
import java.util.List;

public class Contants {
    public static final String ASSISTANT = "~assistant";
    public static final String SUBSCRIBE_ENTRY = "~subscribe";
    public static final String ROBOT = "robot";
    public static final int MSG_UNREAD = 0;
    public static final int MSG_READ = 1;
    public static final int MSG_STATE_SENDING = 0;
    public static final int MSG_STATE_SUCCESS = 1;
    public static final int MSG_STATE_FAILED = 2;
    public static final int MSG_STATE_RECEIVE = 3;
    public static final int MSG_STATE_READ = 4;
    /**
     * The translation, voice-recognition, box, at and notice groups reuse the small integers 0, 1
     * and 2. A stored 0 means MSG_STATE_SENDING or MSG_STATE_TRANSLATING only by the field it sits
     * in, so compare values within one group.
     */
    public static final int MSG_STATE_TRANSLATING = 0;
    public static final int MSG_STATE_TRANSLATE_SUCCESS = 1;
    public static final int MSG_STATE_TRANSLATE_FAILED = 2;

    public static final int MSG_STATE_VOICE_RECOGNITING = 0;
    public static final int MSG_STATE_VOICE_RECOGNITION_SUCCESS = 1;
    public static final int MSG_STATE_VOICE_RECOGNITION_FAILED = 2;
    public static final int MSG_BOX_SEND = 0;
    public static final int MSG_BOX_RECEIVE = 1;
    public static final int MSG_BOX_DRAFT = 2;
    public static final int MSG_AT_NO = 0;
    public static final int MSG_AT_YES = 1;
    public static final int NOTICE_HIDE = 0;
    public static final int NOTICE_SHOW = 1;
    public static final int SUBSCRIBE_SHOW_FIR = 0;
    public static final int SUBSCRIBE_SHOW_SEC = 1;

    public static final int GROUP_OWNER = 1;
    public static final int GROUP_MANAGER = 2;
    public static final int GROUP_MEMBER = 3;

    public static final int GROUP_LEAVED = 0;
    public static final int GROUP_JOINED = 1;

    public static final int MSG_TYPE_NONE = 0;
    public static final int MSG_TYPE_TXT = 1;
    public static final int MSG_TYPE_VOICE = 2;
    public static final int MSG_TYPE_VIDEO = 3;
    public static final int MSG_TYPE_IMAGE = 4;
    public static final int MSG_TYPE_LOCATION = 5;
    public static final int MSG_TYPE_FILE = 6;
    public static final int MSG_TYPE_CALL = 7;
    public static final int MSG_TYPE_STATE = 8;
    public static final int MSG_TYPE_RICH_TEXT = 9;
    public static final int MSG_TYPE_CMD = 10;
    public static final int MSG_TYPE_FRIEND = 11;
    public static final int MSG_TYPE_GROUP_NOTICE = 1012;

    public static final int MSG_TYPE_NET_DISK = 10000;
    public static final int MSG_TYPE_GRAPHIC = 10001;
    public static final int MSG_TYPE_NOTICE = 10002;
    public static final int MSG_TYPE_URL_SHARE = 10003;
    public static final int MSG_TYPE_USER_CARD = 10004;
    public static final int MSG_TYPE_EMOTION = 10005;
    public static final int MSG_TYPE_MULTI_GRAPHIC = 10006;
    public static final int MSG_TYPE_REPLY = 10007;
    public static final int MSG_TYPE_VOTE = 10008;
    public static final int MSG_TYPE_CUSTOM_NOTICE = 10009;
    public static final int MSG_TYPE_CONFERENCE = 10010;
    public static final int MSG_TYPE_MEDIA_TO_H5 = 10011;
    public static final int MSG_TYPE_P2P_VIDEO_CALL = 10012;
    public static final int MSG_TYPE_TOPIC = 10013;
    public static final int MSG_TYPE_ALL_NOTICE = 10014;
    public static final int MSG_TYPE_CHANNEL = 10015;
    public static final int MSG_TYPE_STRONG_REMINDER = 10017;
    /**
     * 16383 is 2^14 - 1, the largest value a MEG_TYPE_BIT_LEN-wide (14-bit) field can hold, and
     * MSG_TYPE_CUSTOM_LIMIT equals 2^14, one past it. Every type code above, up to 10017, also
     * fits in 14 bits.
     */
    public static final int MSG_TYPE_REVOKE = 16383;

    public static final String IM_CLIP_TAG = "imClipTag";
    public static final String SETUP_TOP_SESSION = "setup_top_session"; // 置顶聊天消息

    private static final int MSG_TYPE_CUSTOM_LIMIT = 16384;

    public static String getLatestImagePath() {
        return latestImagePath;
    }

    public static void setLatestImagePath(String latestImagePath) {
        Contants.latestImagePath = latestImagePath;
    }

    /**
     * Starts non-null, so getLatestImagePath returns a non-null value until setLatestImagePath is
     * given null.
     */
    private static String latestImagePath = "";

    public static final long TIME_DIVISION = 1526571949000L;

    /************************************** 文件管理 ***************************************/
    public static final String FILE_MSG_TYPE = "type";
    public static final String FILE_MSG_DATA = "data";

    public static List<GroupMember> getTotalMember() {
        return totalMember;
    }

    public static void setTotalMember(List<GroupMember> totalMember) {
        // Clears and copies instead of reassigning, so references returned earlier by
        // getTotalMember stay valid. Passing that same list back empties it, because clear runs
        // before addAll reads it. A null argument throws after the clear has already run.
        Contants.totalMember.clear();
        Contants.totalMember.addAll(totalMember);
    }

    public static List<GroupMember> getExceptSelfMember() {
        // Returns the live shared list, not a copy, so a caller's edits are seen by every other
        // caller.
        return exceptSelfMember;
    }

    public static void setExceptSelfMember(List<GroupMember> exceptSelfMember) {
        // Follows the same clear-then-copy rule as setTotalMember: the held instance never
        // changes, and passing it to itself leaves it empty.
        Contants.exceptSelfMember.clear();
        Contants.exceptSelfMember.addAll(exceptSelfMember);
    }

    private static List<GroupMember> totalMember = new ArrayList<>();//群所有成员
    private static List<GroupMember> exceptSelfMember = new ArrayList<>();//群成员除去自己

    public static final String FILE_MSG_BLOCK = "homeId";
    public static final String FILE_MSG_SESSION = "sessionId";
    public static final String FILE_MSG_WEIGHT = "weight";
    public static final String FILE_MSG_BUSINESS = "businessCall";
    public static final String FILE_MSG_DISPLAY = "display";

    public static final String FILE_ASSISTANT = "~ytxfa";

    public static final String OFFLINE_CLEAR_RED = "offline_clear_red";

    public static int getMaxGroupMembers() {
        return MAX_GROUP_MEMBERS;
    }

    public static void setMaxGroupMembers(int maxGroupMembers) {
        MAX_GROUP_MEMBERS = maxGroupMembers;
    }

    /**
     * This field is not final. setMaxGroupMembers stores any int as given with no range check, and
     * 2000 applies until then.
     */
    private static int MAX_GROUP_MEMBERS = 2000;

    public final static long REVOKE_LIMIT_TIME = 120000;//消息撤回时间限制为2分钟（毫秒）
    public final static int LATEST_30_SECOND = 30;

    public static final int DIRECTION_BIT_LEN = 3;
    /**
     * A 3-bit field at offset 28 covers bits 28 to 30 of an int, which leaves bit 31, the sign
     * bit, outside it.
     */
    public static final int DIRECTION_OFFSET = 28;
    public static final int MEG_TYPE_BIT_LEN = 14;

    public static final int RECORD_TIME_MIN = 1000;//长按录音最短时间(毫秒)
    /**
     * The press-to-record window of 1000 to 11000 ms reaches one second past MAX_RECORDING_TIME's
     * 10 s.
     */
    public static final int RECORD_TIME_MAX = 11000;//长按录音最长时间(毫秒)
    public static final int MIN_RECORDING_TIME = 0;//最短录音时间(秒)
    public static final int MAX_RECORDING_TIME = 10;//最长录音时间(秒)
    public static final int EXPRESSION_SIZE_LIMIT = 288;//表情大小
    public static final int IM_TEXT_MAX = 2000;//文本消息最大长度
    public static final int REEDIT_LIMIT_TIME = 600000;//消息可编辑时间为10分钟（毫秒）
}
