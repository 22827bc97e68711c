/*
 * Stand-in for the Yuntongxun EC SDK (com.yuntongxun.ecsdk), served by no registry: a group system notice.
 * The app stores the ordinal of ECGroupMessageType (NoticeType mirrors it), so its order is fixed.
 */
package com.yuntongxun.ecsdk.im.group;

public abstract class ECGroupNoticeMessage {

    public enum ECGroupMessageType {
        NONE, PROPOSE, INVITE, REMOVE_MEMBER, QUIT, DISMISS, JOIN, REPLY_INVITE, REPLY_JOIN, MODIFY_GROUP,
        CHANGE_ADMIN, ANONYMITY, CHANGE_MEMBER_ROLE, MODIFY_GROUP_MEMBER, INVITE_ALL
    }

    private final ECGroupMessageType type;
    private String msgId;
    private String groupId;
    private String groupName;
    private String sender;
    private long dateCreated;
    private boolean isDiscuss;

    protected ECGroupNoticeMessage(ECGroupMessageType type) {
        this.type = type;
    }

    public ECGroupMessageType getType() {
        return type;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public Long getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }

    public boolean isDiscuss() {
        return isDiscuss;
    }

    public void setIsDiscuss(boolean isDiscuss) {
        this.isDiscuss = isDiscuss;
    }
}
