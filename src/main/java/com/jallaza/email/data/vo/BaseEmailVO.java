/*
 * Converts a server message bean into the value object that the content, reply, forward and draft
 * types build on. The constructor copies the id, subject, time and sender and converts the To and
 * Cc recipients. It splits the attachments into inline and regular lists, passes the HTML body
 * through HtmlIntercept.addCid and records the meeting and calendar flags. Subclasses read these
 * fields through the getters inside their own constructors, so all of them are set before any
 * subclass hook runs.
 */
package com.jallaza.email.data.vo;

import android.text.TextUtils;
import android.util.Pair;

import com.jallaza.email.http.bean.response.AttachmentModelBean;
import com.jallaza.email.http.bean.response.BodyBean;
import com.jallaza.email.http.bean.response.EmailItemBean;
import com.jallaza.email.util.AttachmentUtil;
import com.jallaza.email.util.HtmlIntercept;

import java.util.ArrayList;
import java.util.List;

/**
 * 基本邮件实体
 * VO（Value Object)：值对象，通常用于业务层之间的数据传递，由new创建，靠GC回收，和PO一样也是全部属性。
 */
public abstract class BaseEmailVO {

    /**
     * 邮件消息ID
     */
    private String messageId;
    /**
     * 邮件主题
     */
    private String subject;
    /**
     * 邮件发送时间
     */
    private String sentTime;
    /**
     * 发件人
     */
    private EmailAddressVO sender;
    /**
     * 发件人集合
     */
    private List<EmailAddressVO> senderList;
    /**
     * 收件人（原始）
     */
    private List<EmailAddressVO> toOriginList;
    /**
     * 抄送人（原始）
     */
    private List<EmailAddressVO> ccOriginList;
    /**
     * 行内附件
     */
    private List<InlineAttachmentVO> inlineAttachmentVOList;
    /**
     * 普通非行内附件
     */
    private List<OutAttachmentVO> outAttachmentVOList;
    /**
     * Html格式化文本
     */
    private String htmlBody;

    /**
     * 日历信息类型
     */
    private int responseType;
    // --------日历会议
    private boolean isMeeting;
    // 是否是共享日历类型
    private boolean isShardCalendar;

    /**
     * Blank values are handled per field. An empty id or sent time leaves that field null, while
     * an empty subject becomes the empty string, so getSubject is never null right after
     * construction.
     */
    BaseEmailVO(EmailItemBean item) {
        String messageId = item.getId();

        if (!TextUtils.isEmpty(messageId)) {
            this.messageId = messageId;
        }

        String subject = item.getSubject();
        if (!TextUtils.isEmpty(subject)) {
            this.subject = subject;
        } else {
            this.subject = "";
        }

        String sentTime = item.getDateTimeSent();
        if (!TextUtils.isEmpty(sentTime)) {
            this.sentTime = sentTime;
        }

        // transformVO returns null for a missing sender, so sender may be null. senderList is
        // still created and then holds either that one sender or nothing.
        this.sender = EmailAddressVO.transformVO(item.getSender());

        this.senderList = new ArrayList<>();
        if (this.sender != null) {
            this.senderList.add(this.sender);
        }

        // transformVOList returns a new list even for null or empty input, so both original
        // recipient lists are non-null after construction.
        this.toOriginList = EmailAddressVO.transformVOList(item.getToRecipients());
        this.ccOriginList = EmailAddressVO.transformVOList(item.getCcRecipients());

        // The pair's first list is treated as inline attachments and its second as regular ones.
        Pair<List<AttachmentModelBean>, List<AttachmentModelBean>> pair = AttachmentUtil.getAttachmentPair(item.getAttachments());
        List<AttachmentModelBean> insideAttachments = pair.first;
        List<AttachmentModelBean> outAttachments = pair.second;

        // InlineAttachmentVO.transform yields null when there are no inline attachments, whereas
        // OutAttachmentVO.transform yields an empty list. Of the two, only the inline list needs a
        // null check.
        this.inlineAttachmentVOList = InlineAttachmentVO.transform(insideAttachments);
        this.outAttachmentVOList = OutAttachmentVO.transform(outAttachments);

        BodyBean body = item.getBody();
        // htmlBody stays null when the body is missing or its text is empty. Otherwise it holds
        // the text after HtmlIntercept.addCid, and the send subclasses later quote that text.
        if (body != null && !TextUtils.isEmpty(body.getText())) {
            this.htmlBody = HtmlIntercept.addCid(body.getText());
        }

        this.isMeeting = item.isMeeting();
        this.responseType = item.getResponseType();

        // Exact, case-sensitive match: an item class of IPM.Sharing sets the flag, and any other
        // value, null included, leaves it false.
        this.isShardCalendar = "IPM.Sharing".equals(item.getItemClass());
    }

    public int getResponseType() {
        return responseType;
    }

    public void setResponseType(int responseType) {
        this.responseType = responseType;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSentTime() {
        return sentTime;
    }

    public void setSentTime(String sentTime) {
        this.sentTime = sentTime;
    }

    public EmailAddressVO getSender() {
        return sender;
    }

    public void setSender(EmailAddressVO sender) {
        this.sender = sender;
    }

    public List<EmailAddressVO> getSenderList() {
        return senderList;
    }

    public void setSenderList(List<EmailAddressVO> senderList) {
        this.senderList = senderList;
    }

    public List<EmailAddressVO> getToOriginList() {
        return toOriginList;
    }

    public void setToOriginList(List<EmailAddressVO> toOriginList) {
        this.toOriginList = toOriginList;
    }

    public List<EmailAddressVO> getCcOriginList() {
        return ccOriginList;
    }

    public void setCcOriginList(List<EmailAddressVO> ccOriginList) {
        this.ccOriginList = ccOriginList;
    }

    public List<InlineAttachmentVO> getInlineAttachmentVOList() {
        return inlineAttachmentVOList;
    }

    public void setInlineAttachmentVOList(List<InlineAttachmentVO> inlineAttachmentVOList) {
        this.inlineAttachmentVOList = inlineAttachmentVOList;
    }

    public List<OutAttachmentVO> getOutAttachmentVOList() {
        return outAttachmentVOList;
    }

    public void setOutAttachmentVOList(List<OutAttachmentVO> outAttachmentVOList) {
        this.outAttachmentVOList = outAttachmentVOList;
    }

    public String getHtmlBody() {
        return htmlBody;
    }

    public void setHtmlBody(String htmlBody) {
        this.htmlBody = htmlBody;
    }

    public boolean isMeeting() {
        return isMeeting;
    }

    public void setMeeting(boolean meeting) {
        isMeeting = meeting;
    }
}
