/*
 * Stand-in for the Yuntongxun EC SDK (com.yuntongxun.ecsdk), served by no registry: a notice about an
 * earlier message (read by the receiver, revoked by the sender).
 */
package com.yuntongxun.ecsdk.im;

public abstract class ECMessageNotify {

    public enum NotifyType { READ, REVOKE, DELETE }

    private final NotifyType notifyType;
    private String msgId;
    private String sessionId;
    private String sender;
    private long dateCreated;

    protected ECMessageNotify(NotifyType notifyType) {
        this.notifyType = notifyType;
    }

    public NotifyType getNotifyType() {
        return notifyType;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /** The conversation the message belongs to, as the receiver of this notice sees it. */
    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /** The account that caused the notice. */
    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public long getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }
}
