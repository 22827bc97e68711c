/*
 * Represents one row of an email list, shared by mails and calendar items: Gson fills each
 * annotated field from its capitalized key, turns nested values into BodyBean, EmailAddressBean,
 * FlagBean and AttachmentModelBean objects, and keeps all times as strings. Meeting fields such as
 * start, end, when and location stay null when their keys are absent. The class holds no logic
 * beyond getters and setters, so nothing here interprets codes or dates.
 */
package com.jallaza.email.http.bean.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * <pre>
 *     desc   : item 邮件列表项实体类
 * </pre>
 */

public class EmailItemBean {

    @SerializedName("Id")
    private String id;
    /**
     * Received and sent times stay as the strings that were sent; this class neither parses nor
     * validates their format.
     */
    @SerializedName("DateTimeReceived")
    private String dateTimeReceived;
    @SerializedName("DateTimeSent")
    private String dateTimeSent;
    @SerializedName("Subject")
    private String subject;
    @SerializedName("DisplayTo")
    private String displayTo;
    /**
     * hasAttachments comes from its own key and is not derived from the attachments list, so the
     * two can disagree if only one of them is sent.
     */
    @SerializedName("HasAttachments")
    private boolean hasAttachments;
    /**
     * body is a nested BodyBean; a missing Body key leaves it null.
     */
    @SerializedName("Body")
    private BodyBean body;
    @SerializedName("Preview")
    private String preview;//邮件预览内容
    /**
     * Importance and size are integers copied as sent; a missing key leaves them at 0.
     */
    @SerializedName("Importance")
    private int importance;
    @SerializedName("IsDraft")
    private boolean isDraft;
    @SerializedName("Size")
    private int size;
    /**
     * A missing IsRead key leaves the item unread, since a boolean field defaults to false.
     */
    @SerializedName("IsRead")
    private boolean isRead;
    @SerializedName("From")
    private EmailAddressBean from;//邮件发件人
    /**
     * Gson leaves this null when the Sender key is absent; it is filled independently of from.
     */
    @SerializedName("Sender")
    private EmailAddressBean sender;//别人替别人发的邮件，邮件真实发件人

    /**
     * flag is null when the item has no Flag key, so the star state has to be null-checked before
     * use.
     */
    @SerializedName("Flag")
    private FlagBean flag;//星标邮件标识
    @SerializedName("ItemClass")//邮件列表项的邮件和日历通用
    private String itemClass;
    /**
     * isMeeting comes only from the IsMeeting key; the itemClass string is not consulted to set
     * it.
     */
    @SerializedName("IsMeeting")
    private boolean isMeeting;//是否是会议类型邮件

    private int calendarFlag;

    @SerializedName("Start")
    private String start;//会议开始时间
    @SerializedName("End")
    private String end;//会议结束时间
    @SerializedName("When")
    private String when;//日历日期
    @SerializedName("Location")
    private String location;//会议室
    /**
     * The recipient and attachment lists are null, not empty, when their keys are absent, so
     * callers must check them before iterating.
     */
    @SerializedName("CcRecipients")
    private List<EmailAddressBean> ccRecipients;//抄送人
    @SerializedName("ToRecipients")
    private List<EmailAddressBean> toRecipients;//收件人
    @SerializedName("Attachments")
    private List<AttachmentModelBean> attachments;//邮件附件

    @SerializedName("ResponseType")
    private int responseType;//接受状态

    public int getResponseType() {
        return responseType;
    }

    public void setResponseType(int responseType) {
        this.responseType = responseType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDateTimeReceived() {
        return dateTimeReceived;
    }

    public void setDateTimeReceived(String dateTimeReceived) {
        this.dateTimeReceived = dateTimeReceived;
    }

    public String getDateTimeSent() {
        return dateTimeSent;
    }

    public void setDateTimeSent(String dateTimeSent) {
        this.dateTimeSent = dateTimeSent;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDisplayTo() {
        return displayTo;
    }

    public void setDisplayTo(String displayTo) {
        this.displayTo = displayTo;
    }

    public boolean isHasAttachments() {
        return hasAttachments;
    }

    public void setHasAttachments(boolean hasAttachments) {
        this.hasAttachments = hasAttachments;
    }

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public int getImportance() {
        return importance;
    }

    public void setImportance(int importance) {
        this.importance = importance;
    }

    /**
     * Gson reads and writes the isDraft field directly, so these accessor names without the is
     * prefix of the field do not change the JSON key IsDraft.
     */
    public boolean isDraft() {
        return isDraft;
    }

    public void setDraft(boolean draft) {
        isDraft = draft;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public EmailAddressBean getFrom() {
        return from;
    }

    public void setFrom(EmailAddressBean from) {
        this.from = from;
    }

    public EmailAddressBean getSender() {
        return sender;
    }

    public void setSender(EmailAddressBean sender) {
        this.sender = sender;
    }

    public FlagBean getFlag() {
        return flag;
    }

    public void setFlag(FlagBean flag) {
        this.flag = flag;
    }

    public String getItemClass() {
        return itemClass;
    }

    public void setItemClass(String itemClass) {
        this.itemClass = itemClass;
    }

    public boolean isMeeting() {
        return isMeeting;
    }

    public void setMeeting(boolean meeting) {
        isMeeting = meeting;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getWhen() {
        return when;
    }

    public void setWhen(String when) {
        this.when = when;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public List<EmailAddressBean> getCcRecipients() {
        return ccRecipients;
    }

    public void setCcRecipients(List<EmailAddressBean> ccRecipients) {
        this.ccRecipients = ccRecipients;
    }

    public List<EmailAddressBean> getToRecipients() {
        return toRecipients;
    }

    public void setToRecipients(List<EmailAddressBean> toRecipients) {
        this.toRecipients = toRecipients;
    }

    public List<AttachmentModelBean> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<AttachmentModelBean> attachments) {
        this.attachments = attachments;
    }

    public int getCalendarFlag() {
        return calendarFlag;
    }

    public void setCalendarFlag(int calendarFlag) {
        this.calendarFlag = calendarFlag;
    }
}
