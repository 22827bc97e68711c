/*
 * Converts messages, group notices, groups and members between the ECMessage SDK types and the
 * app's persistence entities, and builds or refreshes Conversation rows from stored messages.
 * Incoming SDK traffic goes through converter or toMessage into a Message, and createConversation
 * or updateConversation then turns that Message into a Conversation; for group notices the
 * message's customer data becomes the snippet. Outgoing Message objects go back through converter
 * or createTextMsg. Enum states are stored as ordinals or Contants codes, and the getType,
 * getDirection and getMessageStatus switches map those codes back, each with its own default.
 * Session kinds are told apart only by the first letter of the session id, and the conversation
 * and subscription helpers are static synchronized, so they share one lock on the class.
 */
package com.jallaza.im.common.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jallaza.im.common.Contants;
import com.jallaza.im.data.persistence.Conversation;
import com.jallaza.im.data.persistence.ConversationDao;
import com.jallaza.im.data.persistence.Group;
import com.jallaza.im.data.persistence.GroupMember;
import com.jallaza.im.data.persistence.GroupNotice;
import com.jallaza.im.data.persistence.IMDatabase;
import com.jallaza.im.data.persistence.LocalConversationDataSource;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.data.persistence.NoticeMessage;
import com.jallaza.im.data.persistence.Subscription;
import com.jallaza.im.ui.chatting.entities.javabean.BaseBean;
import com.jallaza.im.ui.chatting.entities.javabean.CustomNoticeInfoBean;
import com.jallaza.im.ui.group.bean.JoinGroupBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.module.user.db.UserDao;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.framework.helper.TimeCalibrator;
import com.briroza.platform.framework.utils.XLog;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECCmdMessageBody;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.group.ECBatchInviterMsg;
import com.yuntongxun.ecsdk.im.group.ECChangeMemberRoleMsg;
import com.yuntongxun.ecsdk.im.group.ECDismissGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;
import com.yuntongxun.ecsdk.im.group.ECInviteMember;
import com.yuntongxun.ecsdk.im.group.ECInviterMsg;
import com.yuntongxun.ecsdk.im.group.ECJoinGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECQuitGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECRemoveMemberMsg;
import com.yuntongxun.ecsdk.im.group.ECReplyInviteGroupMsg;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class IMUtil {
    private static final String TAG = "IMUtil";
    /**
     * toMessage keeps a creation time only when its decimal form has exactly this many digits; it
     * replaces any other length with the calibrated clock.
     */
    private final static int CREATE_TIME_LENGTH = 13;
    public static final String TAG_AT_PREFIX = "@";




    /**
     * p2p前缀
     */
    public static final String TAG_P2P_PREFIX = "A";

    /**
     * 组会话前缀
     */
    public static final String TAG_GROUP_PREFIX = "G";

    /**
     * 工作组标记
     */
    public static final String WORK_GROUP_FLAG = "1";

    /**
     * 公告消息前缀
     */
    public static final String TAG_NOTICE_ROBOT_PREFIX = "Z";


    /**
     * 订阅号前缀
     */
    public static final String TAG_SUBSCRIBE_PREFIX = "C";


    /**
     * 服务号前缀
     */
    public static final String TAG_SERVER_PREFIX = "D";

    /**
     * 系统服务号前缀
     */
    public static final String TAG_SYSTEM_SERVER_PREFIX = "E";

    /**
     * Copies an SDK message into a persistence Message. Status, direction and type are stored as
     * enum ordinals, and each is written only when the SDK value is non-null, so a null leaves
     * whatever the target already held.
     */
    public static void converter(ECMessage sourceMsg, Message targetMsg) {
        targetMsg.setMessageId(sourceMsg.getMsgId());
        targetMsg.setSessionId(sourceMsg.getSessionId());
        targetMsg.setSender(sourceMsg.getForm());
        targetMsg.setTo(sourceMsg.getTo());
        targetMsg.setCreateTime(sourceMsg.getMsgTime());
        //update local now time
        targetMsg.setReceiveTime(TimeCalibrator.getIntance().getTime());
        targetMsg.setCustomerData(sourceMsg.getUserData());
        if(sourceMsg.getMsgStatus() != null){
            targetMsg.setState(sourceMsg.getMsgStatus().ordinal());
        }
        if(sourceMsg.getDirection() != null){
            targetMsg.setBoxType(sourceMsg.getDirection().ordinal());
        }
        if(sourceMsg.getType() != null){
            targetMsg.setMsgType(sourceMsg.getType().ordinal());
        }
    }

    /**
     * Returns the content as BaseBean JSON stamped with a new random UUID. Content that is empty,
     * or that BaseBean.fromMessage does not turn into a bean, becomes an empty BaseBean. The UUID
     * is regenerated on every call, so two calls on the same content give different JSON.
     */
    public static String transform(String content){
        Gson gson = new Gson();
        BaseBean baseBean = BaseBean.fromMessage(content);
        if(TextUtils.isEmpty(content) || baseBean == null){
            //not custom type message,convert to base message
            baseBean = new BaseBean();
        }
        baseBean.setUniqueID(UUID.randomUUID().toString());
        return gson.toJson(baseBean);
    }

    /**
     * Fills a NoticeMessage from an SDK group notice, using the group id as owner id and storing a
     * null type as the NONE ordinal. Each branch casts the source to the subclass for its type, so
     * the reported type and the runtime class must agree. Member and admin names come from
     * getDisplayName, which makes one user-table query per id. Types with no branch here, such as
     * JOIN and INVITE_ALL, leave the member, admin and role fields untouched.
     */
    public static void toNoticeMessage(ECGroupNoticeMessage source, NoticeMessage target){
        target.setGroupId(source.getGroupId());
        target.setGroupName(source.getGroupName());
        target.setDateCreated(source.getDateCreated());
        target.setMessageId(source.getMsgId());
        target.setOwnId(source.getGroupId());
        if(source.getType() == null){
            target.setType(ECGroupNoticeMessage.ECGroupMessageType.NONE.ordinal());
        }else{
            target.setType(source.getType().ordinal());
        }
        if(ECGroupNoticeMessage.ECGroupMessageType.QUIT.equals(source.getType())){
            ECQuitGroupMsg quitGroupMsg = (ECQuitGroupMsg)source;
            target.setMemberId(quitGroupMsg.getMember());
            target.setMemberName(getDisplayName(quitGroupMsg.getMember()));
        }else if(ECGroupNoticeMessage.ECGroupMessageType.DISMISS.equals(source.getType())){
            ECDismissGroupMsg dismissGroupMsg = (ECDismissGroupMsg)source;
            target.setAdminId(dismissGroupMsg.getAdmin());
            target.setAdminName(getDisplayName(dismissGroupMsg.getAdmin()));
        }else if(ECGroupNoticeMessage.ECGroupMessageType.REMOVE_MEMBER.equals(source.getType())){
            ECRemoveMemberMsg removeMemberMsg = (ECRemoveMemberMsg)source;
            target.setMemberId(removeMemberMsg.getMember());
            target.setMemberName(getDisplayName(removeMemberMsg.getMember()));
        }else if(ECGroupNoticeMessage.ECGroupMessageType.INVITE.equals(source.getType())){
            ECInviterMsg inviterMsg = (ECInviterMsg)source;
            target.setAdminId(inviterMsg.getAdmin());
            target.setAdminName(getDisplayName(inviterMsg.getAdmin()));
            target.setMemberId(inviterMsg.getMember());
            target.setMemberName(getDisplayName(inviterMsg.getMember()));
        }else if(ECGroupNoticeMessage.ECGroupMessageType.REPLY_INVITE.equals(source.getType())){
            ECReplyInviteGroupMsg replyInviteGroupMsg = (ECReplyInviteGroupMsg)source;
            target.setMemberId(replyInviteGroupMsg.getMember());
            target.setMemberName(getDisplayName(replyInviteGroupMsg.getMember()));
            target.setAdminId(replyInviteGroupMsg.getAdmin());
            target.setAdminName(getDisplayName(replyInviteGroupMsg.getAdmin()));
        }else if(ECGroupNoticeMessage.ECGroupMessageType.CHANGE_MEMBER_ROLE.equals(source.getType())){
            ECChangeMemberRoleMsg changeMemberRoleMsg = (ECChangeMemberRoleMsg)source;
            String roleMsg = changeMemberRoleMsg.getRoleMsg();
            XLog.d("=="+"roleMsg="+roleMsg);
            target.setMemberId(changeMemberRoleMsg.getMember());
            target.setMemberName(getDisplayName(changeMemberRoleMsg.getMember()));
            if(!TextUtils.isEmpty(roleMsg)){
                // roleMsg must be a JSON object whose "role" value is a string of digits. For
                // example, {"role":"2"} sets role 2, while a numeric JSON value would fail the
                // String cast.
                target.setRole(Integer.valueOf((String)((Map)JSON.parse(roleMsg)).get("role")));
            }
        }
    }

    /**
     * Returns the stored display name for an id that passes UserTypeUtil's user-type check,
     * looking it up by the id that UserTypeUtil.toEmpId derives. Any other id, or one with no
     * stored UserInfo, is returned unchanged.
     */
    public static String getDisplayName(String memberId){
        UserDao userDao = UserDao.getInstance(BaseApplication.getInstance());
        String displayName = memberId;
        if(UserTypeUtil.isGeelyUser(memberId)){
            UserInfo userInfo = userDao.getUserInfoByEmpid(UserTypeUtil.toEmpId(memberId));
            if(userInfo != null){
                displayName = userInfo.getDisplayName();
            }else{
                XLog.w(TAG,"getDisplayName"+memberId);
            }
        }
        return displayName;

    }

    /**
     * Turns an SDK group notice into a received Message of type MSG_TYPE_GROUP_NOTICE, with the
     * notice details serialized as GroupNotice JSON into customer data. showNotice starts at 0;
     * only DISMISS, or REMOVE_MEMBER of the current user, raises it to 1. This is the same rule
     * isSystemNotice applies to a NoticeMessage.
     */
    public static void toMessage(ECGroupNoticeMessage source, Message target){
        target.setMsgType(Contants.MSG_TYPE_GROUP_NOTICE); //消息类型
        target.setSessionId(source.getGroupId()); //会话id
        target.setMessageId(source.getMsgId()); //消息id
        target.setReceiveTime(TimeCalibrator.getIntance().getTime()); // 接收时间
        Long createTime = source.getDateCreated();
        String str = createTime.toString();
        // For example, a 13-digit value is kept, while a 10-digit value such as 1500000000 is
        // replaced by the calibrated current time.
        if (!TextUtils.isEmpty(str) && str.length() != CREATE_TIME_LENGTH) {
            createTime = TimeCalibrator.getIntance().getTime();
        }
        target.setCreateTime(createTime); // 创建时间
        target.setSender(source.getSender()); // 消息发送人
        target.setBoxType(Contants.MSG_BOX_RECEIVE); //消息方向类型

        GroupNotice point = new GroupNotice(); // 消息扩展字段
        if (source.getType() == null) {
            point.setType(ECGroupNoticeMessage.ECGroupMessageType.NONE.ordinal());
        } else {
            point.setType(source.getType().ordinal());
        }
        target.setShowNotice(0);
        if (ECGroupNoticeMessage.ECGroupMessageType.QUIT.equals(source.getType())) {
            // TODO 自己
            ECQuitGroupMsg quitGroupMsg = (ECQuitGroupMsg) source;
            // For QUIT, the leaving member is recorded as both the one acting and the one acted
            // on.
            point.setManipulator(quitGroupMsg.getMember());
            point.setManipulated(quitGroupMsg.getMember());
        } else if (ECGroupNoticeMessage.ECGroupMessageType.DISMISS.equals(source.getType())) {
            // 解散
            ECDismissGroupMsg dismissGroupMsg = (ECDismissGroupMsg) source;
            // Only the admin is recorded; the manipulated id stays unset.
            point.setManipulator(dismissGroupMsg.getAdmin());
            //all
            target.setShowNotice(1);
        } else if (ECGroupNoticeMessage.ECGroupMessageType.REMOVE_MEMBER.equals(source.getType())) {
            // TODO 被踢人
            ECRemoveMemberMsg removeMemberMsg = (ECRemoveMemberMsg) source;
            // Only the removed member is recorded; the manipulator stays unset.
            point.setManipulated(removeMemberMsg.getMember());
            //show me
            if (GroupNoticeUtil.isMe(removeMemberMsg.getMember())) {
                target.setShowNotice(1);
            }
        } else if (ECGroupNoticeMessage.ECGroupMessageType.INVITE.equals(source.getType())) {
            // 邀请人
            ECInviterMsg inviterMsg = (ECInviterMsg) source;
            // The admin is the one acting and the invited member is the one acted on.
            point.setManipulator(inviterMsg.getAdmin());
            point.setManipulated(inviterMsg.getMember());
        } else if (ECGroupNoticeMessage.ECGroupMessageType.REPLY_INVITE.equals(source.getType())) {
            // TODO 管理员  自己
            ECReplyInviteGroupMsg replyInviteGroupMsg = (ECReplyInviteGroupMsg) source;
            // The admin is the one acting and the replying member is the one acted on.
            point.setManipulator(replyInviteGroupMsg.getAdmin());
            point.setManipulated(replyInviteGroupMsg.getMember());
        } else if (ECGroupNoticeMessage.ECGroupMessageType.CHANGE_MEMBER_ROLE.equals(source.getType())) {
            // TODO 群主和管理员身份获取
            ECChangeMemberRoleMsg changeMemberRoleMsg = (ECChangeMemberRoleMsg) source;
            String roleMsg = changeMemberRoleMsg.getRoleMsg();
            if (!TextUtils.isEmpty(roleMsg)) {
                point.setRole(Integer.valueOf((String) ((Map) JSON.parse(roleMsg)).get("role")));
            }
            point.setManipulated(changeMemberRoleMsg.getMember());
        } else if (ECGroupNoticeMessage.ECGroupMessageType.JOIN.equals(source.getType())) {
            ECJoinGroupMsg ecJoinGroupMsg = (ECJoinGroupMsg)source;
            // The declared text must be JSON that maps to a JoinGroupBean. Its to value becomes
            // the manipulator and its from value the manipulated member.
            JoinGroupBean joinGroupBean = JSONObject.parseObject(ecJoinGroupMsg.getDeclared(),JoinGroupBean.class);
            point.setManipulator(joinGroupBean.getTo());
            point.setManipulated(joinGroupBean.getFrom());
        }else if(ECGroupNoticeMessage.ECGroupMessageType.INVITE_ALL.equals(source.getType())){
            ECBatchInviterMsg inviterMsg = (ECBatchInviterMsg) source;
            // Batch invites fill the two list fields instead of the single manipulated id, so
            // manipulatedName below is resolved from an unset id.
            point.setManipulator(inviterMsg.getAdmin());
            List<ECInviteMember> members = inviterMsg.getList();
            List<String> ids = new ArrayList<>();
            List<String> names = new ArrayList<>();
            for (ECInviteMember member : members) {
                String account = member.getMember();
                // The id kept is the text after the first '#', so "app#1024" gives "1024". An
                // account without '#' adds an empty string, which keeps ids and names aligned
                // index by index.
                int index = account.indexOf("#");
                String empId = "";
                if(index!=-1){
                    empId = account.substring(index+1);
                }
                String name = member.getNickName();
                ids.add(empId);
                names.add(name);
                XLog.d("ECBatchInviterMsg","ECBatchInviterMsg.member="+account+"==="+"niceName="+name);
            }
            point.setManipulatedList(ids);
            point.setManipulatedNameList(names);
        }
        // A name is filled only for an id that passes UserTypeUtil's check and has a stored
        // UserInfo. Every other case stores an empty name.
        String manipulator = point.getManipulator();
        UserDao userDao = UserDao.getInstance(BaseApplication.getInstance());
        if(UserTypeUtil.isGeelyUser(manipulator)){
            UserInfo userInfo = userDao.getUserInfoByEmpid(UserTypeUtil.toEmpId(manipulator));
            if(userInfo != null){
                point.setManipulatorName(userInfo.getDisplayName());
            }else{
                XLog.w(TAG,"manipulator"+manipulator);
                //notify getUserInfoById;todo: cache userinfo to db.
                point.setManipulatorName("");//需要改成 friendName
            }
        }else{
            point.setManipulatorName("");//需要改成 friendName
        }
        String manipulated = point.getManipulated();
        if(UserTypeUtil.isGeelyUser(manipulated)){
            UserInfo userInfo = userDao.getUserInfoByEmpid(UserTypeUtil.toEmpId(manipulated));
            if(userInfo != null){
                point.setManipulatedName(userInfo.getDisplayName());
            }else{
                XLog.w(TAG,"manipulated"+manipulated);
                //notify getUserInfoById;todo: cache userinfo to db.
                point.setManipulatedName("");//需要改成 friendName
            }
        }else{
            point.setManipulatedName("");//需要改成 friendName
        }
        point.setGroupName(source.getGroupName());

        // createConversation and updateConversation later copy this serialized GroupNotice into
        // the conversation snippet for group notices.
        target.setCustomerData(JSON.toJSONString(point));// 消息卡片类型自定义字段

    }

    /**
     * Copies a stored Message back into an SDK message, mapping its codes through getType,
     * getDirection and getMessageStatus. Each of those falls back to a default for an unknown
     * code. A body is built only for TXT and CMD; other types get no body here.
     */
    public static void converter(Message source, ECMessage target) {
        target.setType(getType(source.getMsgType()));
        target.setMsgId(source.getMessageId());
        target.setTo(source.getTo());
        target.setDirection(getDirection(source.getBoxType()));

        target.setMsgTime(source.getCreateTime());
        target.setMsgStatus(getMessageStatus(source.getState()));

        // isRead is true only when the stored read status equals MSG_READ.
        target.setIsRead(source.getReadStatus() == Contants.MSG_READ);
        target.setSessionId(source.getSessionId());
        target.setUserData(source.getCustomerData());
        if(target.getType() == ECMessage.Type.TXT){
            target.setBody(new ECTextMessageBody(source.getBody()));
        }else if(target.getType() == ECMessage.Type.CMD){
            // Command bodies are marked for offline push and for saving.
            ECCmdMessageBody body = new ECCmdMessageBody(source.getBody());
            body.setOffLineRule(ECCmdMessageBody.OFFLINE_RULE.OFFLINE_PUSH);
            body.setIsSave(true);
            target.setBody(body);
        }
    }

    /**
     * Builds an outgoing text message whose recipient is the message's to field, or the session id
     * when that is empty. Its time is the calibrated current time rather than the stored create
     * time, and no message id is set here.
     */
    public static ECMessage createTextMsg(Message message){
        ECTextMessageBody body = null;
        ECMessage ecMessage = ECMessage.createECMessage(ECMessage.Type.TXT);
        if(TextUtils.isEmpty(message.getTo())){
            ecMessage.setTo(message.getSessionId());
        }else{
            ecMessage.setTo(message.getTo());
        }
        body = new ECTextMessageBody(message.getBody());
        ecMessage.setBody(body);
        ecMessage.setUserData(message.getCustomerData());
        ecMessage.setMsgTime(TimeCalibrator.getIntance().getTime());
        return ecMessage;
    }

    /**
     * Maps a stored state code to the SDK status; any code outside the five cases yields SUCCESS.
     */
    public static ECMessage.MessageStatus getMessageStatus(int status) {
        ECMessage.MessageStatus messageStatus = ECMessage.MessageStatus.SUCCESS;
        switch (status) {
            case Contants.MSG_STATE_SENDING:
                messageStatus = ECMessage.MessageStatus.SENDING;
                break;
            case Contants.MSG_STATE_SUCCESS:
                messageStatus = ECMessage.MessageStatus.SUCCESS;
                break;
            case Contants.MSG_STATE_FAILED:
                messageStatus = ECMessage.MessageStatus.FAILED;
                break;
            case Contants.MSG_STATE_RECEIVE:
                messageStatus = ECMessage.MessageStatus.RECEIVE;
                break;
            case Contants.MSG_STATE_READ:
                messageStatus = ECMessage.MessageStatus.READ;
                break;
        }
        return messageStatus;
    }

    /**
     * Maps a box code to a direction; an unknown code yields SEND.
     */
    public static ECMessage.Direction getDirection(int type) {
        ECMessage.Direction direction = ECMessage.Direction.SEND;
        switch (type) {
            case Contants.MSG_BOX_SEND:
                direction = ECMessage.Direction.SEND;
                break;
            case Contants.MSG_BOX_RECEIVE:
                direction = ECMessage.Direction.RECEIVE;
                break;
            case Contants.MSG_BOX_DRAFT:
                direction = ECMessage.Direction.DRAFT;
                break;
        }
        return direction;
    }

    /**
     * Maps a stored type code to the SDK type; any code not listed in the switch yields NONE.
     */
    public static ECMessage.Type getType(int type) {
        ECMessage.Type ecType = ECMessage.Type.NONE;
        switch (type) {
            case Contants.MSG_TYPE_NONE:
                ecType = ECMessage.Type.NONE;
                break;
            case Contants.MSG_TYPE_TXT:
                ecType = ECMessage.Type.TXT;
                break;
            case Contants.MSG_TYPE_VOICE:
                ecType = ECMessage.Type.VOICE;
                break;
            case Contants.MSG_TYPE_VIDEO:
                ecType = ECMessage.Type.VIDEO;
                break;
            case Contants.MSG_TYPE_IMAGE:
                ecType = ECMessage.Type.IMAGE;
                break;
            case Contants.MSG_TYPE_LOCATION:
                ecType = ECMessage.Type.LOCATION;
                break;
            case Contants.MSG_TYPE_FILE:
                ecType = ECMessage.Type.FILE;
                break;
            case Contants.MSG_TYPE_CALL:
                ecType = ECMessage.Type.CALL;
                break;
            case Contants.MSG_TYPE_STATE:
                ecType = ECMessage.Type.STATE;
                break;
            case Contants.MSG_TYPE_RICH_TEXT:
                ecType = ECMessage.Type.RICH_TEXT;
                break;
            case Contants.MSG_TYPE_CMD:
                ecType = ECMessage.Type.CMD;
                break;
            case Contants.MSG_TYPE_FRIEND:
                ecType = ECMessage.Type.FRIEND;
                break;
        }
        return ecType;
    }

    /**
     * Builds a new Conversation from a single message, using its create time as both date and top
     * time. A received message takes the sender as contact. A sent or draft message takes the to
     * field as contact, falling back to the session id when to is empty. The peer read status is
     * copied only for sessions that isP2P accepts.
     */
    public static synchronized Conversation createConversation(Message message) {
        Conversation conversation = new Conversation();
        conversation.setSessionId(message.getSessionId());// 会话Id
        conversation.setDateTime(message.getCreateTime());// 会话更新时间
        conversation.setTopTime(message.getCreateTime()); // 置顶时间

        if (message.getBoxType() == Contants.MSG_BOX_RECEIVE) {// 收件箱
            conversation.setContactId(message.getSender());// 联系人Id
            if (message.getMsgType() == Contants.MSG_TYPE_GROUP_NOTICE) {// 公告类消息不计入未读数
                conversation.setUnreadCount(0); // 未读数
            } else {
                conversation.setUnreadCount(1); // 未读数
            }
        } else {// 发件箱与草稿箱
            if (TextUtils.isEmpty(message.getTo())) {// 指定发送对象
                conversation.setContactId(message.getSessionId());// 联系人Id
            } else {
                conversation.setContactId(message.getTo());// 联系人Id
            }
            conversation.setUnreadCount(0); // 未读数
        }
        // 设置对端是否已读
        if (IMUtil.isP2P(message.getSessionId())) {
            conversation.setReadStatus(message.getReadCount());
        }
        conversation.setNotice("1");// 免打扰状态
        conversation.setIsAt(message.getIsAt());// 是否有@我
        conversation.setMessageType(message.getMsgType());// 消息类型
        conversation.setCustomerData(message.getCustomerData());// 消息卡片展示数据
        conversation.setBoxType(message.getBoxType());
        conversation.setSendStatus(message.getState());// 发送状态
        // A group notice snippet holds the raw GroupNotice JSON that toMessage wrote, not readable
        // text.
        if (message.getMsgType() == Contants.MSG_TYPE_GROUP_NOTICE) {// 设置群消息片段
            conversation.setSnippet(message.getCustomerData());
        } else {// 普通消息片段
            // 工单等通知消息单独处理，需要获取title字段作为摘要
            if (message.getMsgType() == Contants.MSG_TYPE_GRAPHIC || message.getMsgType() == Contants.MSG_TYPE_NOTICE || message.getMsgType() == Contants.MSG_TYPE_ALL_NOTICE || message.getMsgType() == Contants.MSG_TYPE_MULTI_GRAPHIC || message.getMsgType() == Contants.MSG_TYPE_MEDIA_TO_H5) {//工单
                // For these card types, customer data must be a JSON object and data must be an
                // object. The snippet becomes data.title, so {"data":{"title":"Leave request"}}
                // gives "Leave request". When data or title is missing, or title is empty, no
                // snippet is set.
                JsonObject jsonObject = new JsonParser().parse(message.getCustomerData()).getAsJsonObject();
                if (jsonObject.has("data")) {
                    jsonObject = jsonObject.get("data").getAsJsonObject();
                    if (jsonObject.has("title")) {
                        String title = jsonObject.get("title").getAsString();
                        if (!TextUtils.isEmpty(title)) {
                            conversation.setSnippet(title);
                        }
                    }
                }
            } else {
                conversation.setSnippet(message.getBody());
            }
        }
        //视频邀请
        if (message.getMsgType() == Contants.MSG_TYPE_CUSTOM_NOTICE) {
            BaseBean<CustomNoticeInfoBean> baseBean = BaseBean.fromMessage(message, CustomNoticeInfoBean.class);
            if (baseBean != null && baseBean.getData() != null) {
                int noticeType = baseBean.getData().getNoticeType();
                int status = baseBean.getData().getStatus();
                if (noticeType == 2) {//视频
                    if (status == 1) {//1 对方呼你 2对方挂断
                        conversation.setVideoCall(true);
                    } else if (status == 2) {//1 对方呼你 2对方挂断
                        conversation.setVideoCall(false);
                    }
                }
            }
        }
        return conversation;
    }

    /**
     * Applies a newer message to an existing conversation in place, using the same snippet and
     * video-call rules as createConversation. A received message that is not a group notice adds
     * one to the existing unread count instead of resetting it.
     */
    public static synchronized void updateConversation(Conversation conversation, Message message) {
        conversation.setDateTime(message.getCreateTime());// 会话更新时间
        conversation.setTopTime(message.getCreateTime()); // 置顶时间
        // 设置对端是否已读
        if (IMUtil.isP2P(message.getSessionId())) {
            conversation.setReadStatus(message.getReadCount());
        }
        if (message.getBoxType() == Contants.MSG_BOX_RECEIVE){// 收件箱
            if (message.getMsgType() == Contants.MSG_TYPE_GROUP_NOTICE) {// 公告类消息不计入未读数
                conversation.setUnreadCount(conversation.getUnreadCount()); // 未读数
            } else {
                conversation.setUnreadCount(conversation.getUnreadCount() + 1); // 未读数
                }
            conversation.setContactId(message.getSender());// 联系人Id
        } else {// 发件箱与草稿箱
            // Unlike createConversation, the contact here is the to field with no fallback to the
            // session id, so an empty to is stored as it is.
            conversation.setContactId(message.getTo());// 联系人Id
        }

        conversation.setNotice("1");// 免打扰状态
        // The at-me flag is sticky: once it is 1, a later message cannot lower it through this
        // method.
        if (conversation.getIsAt() != 1) {//当前不是有人@我状态后，才更新,否则不需要更新；
            conversation.setIsAt(message.getIsAt());
        }
        conversation.setMessageType(message.getMsgType());// 消息类型
        conversation.setCustomerData(message.getCustomerData());// 消息卡片展示数据
        conversation.setBoxType(message.getBoxType());
        conversation.setSendStatus(message.getState());// 发送状态
        if (message.getMsgType() == Contants.MSG_TYPE_GROUP_NOTICE) {// 设置群消息片段
            conversation.setSnippet(message.getCustomerData());
        } else {// 普通消息片段
            // 工单等通知消息单独处理，需要获取title字段作为摘要
            if (message.getMsgType() == Contants.MSG_TYPE_GRAPHIC || message.getMsgType() == Contants.MSG_TYPE_NOTICE || message.getMsgType() == Contants.MSG_TYPE_ALL_NOTICE || message.getMsgType() == Contants.MSG_TYPE_MULTI_GRAPHIC|| message.getMsgType() == Contants.MSG_TYPE_MEDIA_TO_H5) {//工单
                JsonObject jsonObject = new JsonParser().parse(message.getCustomerData()).getAsJsonObject();
                if (jsonObject.has("data")) {
                    jsonObject = jsonObject.get("data").getAsJsonObject();
                    if (jsonObject.has("title")) {
                        String title = jsonObject.get("title").getAsString();
                        if (!TextUtils.isEmpty(title)) {
                            conversation.setSnippet(title);
                        }
                    }
                }
            } else {
                conversation.setSnippet(message.getBody());
            }
        }
        //视频邀请
        if (message.getMsgType() == Contants.MSG_TYPE_CUSTOM_NOTICE) {
            BaseBean<CustomNoticeInfoBean> baseBean = BaseBean.fromMessage(message, CustomNoticeInfoBean.class);
            if (baseBean != null && baseBean.getData() != null) {
                int noticeType = baseBean.getData().getNoticeType();
                int status = baseBean.getData().getStatus();
                if (noticeType == 2) {//视频
                    if (status == 1) {//1 对方呼你 2对方挂断
                        conversation.setVideoCall(true);
                    } else if (status == 2) {//1 对方呼你 2对方挂断
                        conversation.setVideoCall(false);
                    }
                }
            }
        }
    }

    // 生成订阅公告会话
    public static synchronized Conversation updateConversation(Subscription subscription) {
        // Looks up the stored conversation whose session id is the subscription id and sets its
        // subscribe directory level. A null subscription, or no stored conversation, gives null.
        // The change is made only on the returned object; nothing is written back here.
        if (subscription == null) {
            return null;
        }
        ConversationDao conversationDao = IMDatabase.getInstance(BaseApplication.getInstance()).conversationDao();
        LocalConversationDataSource localConversationDataSource = new LocalConversationDataSource(conversationDao);
        Conversation conversation = localConversationDataSource.getConversationBySessionId(subscription.getSubsId());
        if (conversation == null) {
            return null;
        }
        int level = getSubscribeLevel(subscription);
        conversation.setSubscribeDirLevel(level);
        return conversation;
    }

    /**
     * A subscription of type 2 gives level 0; any other type, and a null subscription, gives level
     * 1.
     */
    public static synchronized int getSubscribeLevel(Subscription subscription){
        if (subscription == null){
            return 1;
        }
        if (2 == subscription.getSubsType()) {
            return 0;
        }
        return 1;
    }

    public static synchronized boolean isSecondLevel(Subscription subscription){
        // True for every subscription whose type is not 2, including a null subscription.
        return  getSubscribeLevel(subscription) != 0;
    }

    /**
     * Refreshes each subscription's conversation and returns only those found, in input order;
     * null or empty input yields an empty list. Each inner call takes the class lock again, which
     * Java allows because the lock is reentrant.
     */
    public static synchronized List<Conversation> updateConversation(List<Subscription> subscriptions) {
        List<Conversation> list = new ArrayList<>();
        if (subscriptions == null || subscriptions.size() <= 0) {
            return list;
        }
        for (Subscription subscription : subscriptions) {
            Conversation conversation = updateConversation(subscription);
            if (conversation != null) {
                list.add(conversation);
            }
        }
        return list;
    }

    // 用于判断IM接收到的消息是否为个人消息
    public static boolean isP2P(String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            return false;
        }
        // The check is case-insensitive, so "a100" and "A100" both count as peer-to-peer.
        return sessionId.toUpperCase().startsWith(TAG_P2P_PREFIX);

    }

    /**
     * 判断是否是群组消息
     */
    public static boolean isGroup(String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            return false;
        }
        // Uses the same first-letter rule with the group prefix. Because the six prefixes are
        // distinct single letters, one id matches at most one of these prefix checks.
        return sessionId.toUpperCase().startsWith(TAG_GROUP_PREFIX);

    }

    // 是否是公告消息
    public static boolean isNoticeRobot(String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            return false;
        }
        return sessionId.toUpperCase().startsWith(TAG_NOTICE_ROBOT_PREFIX);

    }

    public static boolean isSubcribe(String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            return false;
        }
        return sessionId.toUpperCase().startsWith(TAG_SUBSCRIBE_PREFIX);
    }

    public static boolean isServer(String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            return false;
        }
        return sessionId.toUpperCase().startsWith(TAG_SERVER_PREFIX);

    }
    public static boolean isSubcribeEntry(String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            return false;
        }
        // This is an exact, case-sensitive match, unlike the prefix checks around it.
        return "~subscribe".equals(sessionId);

    }
    public static boolean isSystemServer(String sessionId){
        if (TextUtils.isEmpty(sessionId)) {
            return false;
        }
        return sessionId.toUpperCase().startsWith(TAG_SYSTEM_SERVER_PREFIX);
    }

    /**
     * Builds an SDK group from a stored one. The stored permission is used as an index into
     * ECGroup.Permission.values(), so it must lie between 0 and the enum size minus one. The scope
     * is always VIP_SENIOR, whatever was stored.
     */
    public static ECGroup createECGroup(Group group) {
        ECGroup ecGroup = new ECGroup();
        ecGroup.setGroupId(group.getGroupId()); // 群组Id【必填】
        ecGroup.setName(group.getGroupName()); // 群组名
        ecGroup.setGroupType(group.getGroupType()); // 群组类型
        ecGroup.setCount(group.getMemberCount()); // 群组人数
        ecGroup.setPermission(ECGroup.Permission.values()[group.getGroupPermission()]); // 群组权限【必填】
        ecGroup.setDeclare(group.getGroupDeclared()); // 群组公告
        ecGroup.setOwner(group.getGroupOwner()); // 群拥有者账号
        // Only a stored value of 0 turns reminders off; every other value maps to true.
        ecGroup.setIsNotice(group.getIsNotice() != 0);//显示提醒
        ecGroup.setGroupDomain(group.getGroupDomain());
        ecGroup.setScope(ECGroup.Scope.VIP_SENIOR); //高级群组
        return ecGroup;
    }

    /**
     * Reverses createECGroup; joined is always set to 1 and the notice flag becomes 1 or 0.
     * Permission is stored as its ordinal, so createECGroup reads it back to the same constant.
     */
    public static Group createGroup(ECGroup group) {
        Group group2 = new Group();
        group2.setGroupId(group.getGroupId());
        group2.setGroupName(group.getName());
        group2.setGroupOwner(group.getOwner());
        group2.setGroupDeclared(group.getDeclare());
        group2.setGroupType(group.getGroupType());
        group2.setGroupPermission(group.getPermission().ordinal());
        group2.setMemberCount(group.getCount());
        group2.setJoined(1);
        group2.setIsNotice(group.isNotice()?1:0);
        group2.setGroupCreateDate(group.getDateCreated());
        group2.setGroupDomain(group.getGroupDomain());
        return group2;
    }

    /**
     * Stores ban as 2 when banned and 1 otherwise, and stores role as ordinal plus one, so the
     * first Role constant is stored as 1.
     */
    public static GroupMember createGroupMember(ECGroupMember ecMember) {
        GroupMember member = new GroupMember();
        member.setGroupId(ecMember.getBelong());
        member.setAccount(ecMember.getVoipAccount());
        member.setTel(ecMember.getTel());
        member.setMail(ecMember.getEmail());
        member.setDisplayName(ecMember.getDisplayName());
        member.setIsBan(ecMember.isBan()?2:1);
        member.setRole(ecMember.getMemberRole().ordinal()+1);
        member.setSex(ecMember.getSex());
        return member;
    }

    public static ECGroupMember createECGroupMember(GroupMember member) {
        ECGroupMember ecMember = new ECGroupMember();
        ecMember.setBelong(member.getGroupId());
        ecMember.setVoipAccount(member.getAccount());
        ecMember.setTel(member.getTel());
        ecMember.setEmail(member.getMail());
        ecMember.setDisplayName(member.getDisplayName());
        ecMember.setBan(member.getIsBan()==2);
        // Reverses the role offset: a stored role of 1 maps to values()[0], so a stored role of 0
        // or less, or above the enum size, is out of range. Only a ban value of 2 reads as banned.
        ecMember.setRole(ECGroupMember.Role.values()[member.getRole()-1]);
        ecMember.setSex(member.getSex());
        return ecMember;
    }

    /**
     * Estimates a voice clip's length in seconds from its file size, clamped to the range 1
     * through 60; a missing file gives 0.
     */
    public static int calculateVoiceTime(String voicePath) {
        int voiceTime = 0;
        File file = new File(voicePath);
        if (!file.exists()) {
            return 0;
        }
        // The division is on long values, so the quotient is already whole before ceil. For
        // example, 1300 bytes give 2, 1000 give 1, 100 give 0, which is raised to 1, and 50000
        // give 76, which is capped at 60.
        voiceTime = (int) (Math.ceil(file.length() / 650));
        if (voiceTime > 60) {
            voiceTime = 60;
        } else if (voiceTime < 1) {
            voiceTime = 1;
        }
        return voiceTime;
    }
    /**
     * Decides whether a stored group notice shows as a system notice, using the same rule
     * toMessage applies to showNotice. DISMISS always shows, and REMOVE_MEMBER shows only when
     * GroupNoticeUtil.isMe accepts the removed member id. Every other type does not show, and a
     * null notice gives false.
     */
    public static boolean isSystemNotice(NoticeMessage noticeMessage){
        if(noticeMessage == null)
            return false;
        boolean isShowNotice = false;
        int type = noticeMessage.getType();
        if (type == ECGroupNoticeMessage.ECGroupMessageType.DISMISS.ordinal()) {// 解散
            isShowNotice = true;
        } else if (type == ECGroupNoticeMessage.ECGroupMessageType.REMOVE_MEMBER.ordinal()) {// 踢人
            if (GroupNoticeUtil.isMe(noticeMessage.getMemberId())) {
                isShowNotice = true;
            }
        }
        //other type is not show.
        return isShowNotice;
    }
}
