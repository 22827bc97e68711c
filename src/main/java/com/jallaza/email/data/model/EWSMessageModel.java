/*
 * Persists one mail message as a Realm object, keeping sender and recipient addresses as plain
 * strings that the getters parse back into EmailAddress objects on each call, and turning date
 * strings into Date values when they are set. Each message links to its folder, a list of
 * attachment records and an optional appointment record. Flag status, importance and item class
 * are stored raw, and isStar, isImportant and isSharedCalendar derive yes/no answers from them.
 * The COLUMN_ constants give the stored field names for building queries and for the schema
 * migration.
 */
package com.jallaza.email.data.model;

import android.text.TextUtils;

import com.jallaza.email.constant.util.MailUtil;
import com.jallaza.email.data.bean.EmailAddress;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.util.Date;
import java.util.List;

public class EWSMessageModel extends RealmObject {

    /**
     * Realm queries look fields up by name, so each constant's value has to match its field's
     * spelling exactly; for example COLUMN_REPLAY_TO is "repalyTo", the same as the field.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_FOLDER = "folder";
    public static final String COLUMN_RECEIVE_DATE = "receivedDate";
    public static final String COLUMN_SENT_DATE = "sentDate";
    public static final String COLUMN_FROM = "from";
    public static final String COLUMN_REPLAY_TO = "repalyTo";
    public static final String COLUMN_SENDER = "sender";
    public static final String COLUMN_TO = "to";
    public static final String COLUMN_CC = "cc";
    public static final String COLUMN_BCC = "bcc";
    public static final String COLUMN_SUBJECT = "subject";
    public static final String COLUMN_IS_READ = "isRead";
    public static final String COLUMN_IS_LOAD_CONTENT = "isLoadContent";
    public static final String COLUMN_IS_DRAFT = "isDraft";
    public static final String COLUMN_PREVIEW = "preview";
    public static final String COLUMN_HAS_ATTACHMENTS = "hasAttachments";
    public static final String COLUMN_ATTACHMENTS = "attachments";
    /**
     * COLUMN_STAR and COLUMN_FLAG_STATUS both hold "flagStatus"; there is no separate star field,
     * and isStar reads the star state from flagStatus.
     */
    public static final String COLUMN_STAR = "flagStatus";
    public static final String COLUMN_FLAG_STATUS = "flagStatus";
    public static final String COLUMN_IMPORTANCE = "importance";
    public static final String COLUMN_ISMEETING = "isMeeting";
    public static final String COLUMN_ISOUTSIDE = "isOutside";
    public static final String COLUMN_BODY = "body";
    public static final String COLUMN_DISPLAY_TO = "displayTo";
    public static final String COLUMN_APPONITMENT = "appointment";
    public static final String COLUMN_ITEM_CLASS = "itemClass";
    public static final String COLUMN_CALENDAR_FLAG = "calendarFlag";
    public static final String COLUMN_UUID = "uuid";
    public static final String COLUMN_RESPONSETYPE = "responseType";


    /**
     * As the required primary key, uuid must be non-null and unique for every stored message, so
     * set it through the one-argument constructor or setUuid before the object is inserted.
     */
    @Required
    @PrimaryKey
    private String uuid;
    /**
     * The index speeds lookups by id but does not make it unique, so several stored messages may
     * share the same id.
     */
    @Index
    private String id;
    private boolean isOutside;
    private int responseType;
    private int flagStatus;
    private Date receivedDate;
    private Date sentDate;
    /**
     * The address fields hold the text that EmailAddress.toString or EmailAddress.getString
     * produced, and the matching getters parse it again on every call.
     */
    private String from;
    private String sender;
    private String repalyTo;
    private String to;
    private String cc;
    private String bcc;
    private String subject;
    private boolean isRead;
    private boolean isDraft;
    private boolean isLoadContent;
    private boolean hasAttachments;
    private String preview;
    private EWSFolderModel folder;//划分目录对象
    private String body;
    private RealmList<EWSAttachmentModel> attachments;
    private int importance;
    private boolean isMeeting;
    private EWSAppointmentModel appointment;
    private int calendarFlag;
    private String itemClass;
    private String displayTo;


    /**
     * Realm needs a public no-argument constructor so it can create instances itself.
     */
    public EWSMessageModel() {

    }

    public EWSMessageModel(String uuid) {
        this.uuid = uuid;
    }

    public int getResponseType() {
        return responseType;
    }

    public void setResponseType(int responseType) {
        this.responseType = responseType;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Date getReceivedDate() {
        return receivedDate;
    }

    /**
     * Accepts a string and stores the Date that MailUtil.string2Date returns for it, so this
     * setter and getReceivedDate take and return different types; setSentDate works the same way.
     */
    public void setReceivedDate(String receivedDate) {
        this.receivedDate = MailUtil.string2Date(receivedDate);
    }

    public Date getSentDate() {
        return sentDate;
    }

    public void setSentDate(String sentDate) {
        this.sentDate = MailUtil.string2Date(sentDate);
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }


    public boolean isHasAttachments() {
        return hasAttachments;
    }

    public void setHasAttachments(boolean hasAttachments) {
        this.hasAttachments = hasAttachments;
    }


    /**
     * Null or empty stored text returns null instead of an address, so callers must check for
     * null; otherwise a new EmailAddress is parsed on each call.
     */
    public EmailAddress getFrom() {
        if (!TextUtils.isEmpty(from)) {
            return EmailAddress.getEmailAddress(from);
        }
        return null;
    }

    /**
     * Calls toString on the argument, so passing null throws a NullPointerException; setSender
     * behaves the same way.
     */
    public void setFrom(EmailAddress from) {
        this.from = from.toString();
    }


    public EmailAddress getSender() {
        if (!TextUtils.isEmpty(sender)) {
            return EmailAddress.getEmailAddress(sender);
        }
        return null;
    }

    public void setSender(EmailAddress sender) {
        this.sender = sender.toString();
    }

    public String getDisplayTo() {
        return displayTo;
    }

    public void setDisplayTo(String displayTo) {
        this.displayTo = displayTo;
    }

    /**
     * A null or empty column returns null, not an empty list, so callers must check for null
     * before iterating; the same holds for reply-to, cc and bcc.
     */
    public List<EmailAddress> getTo() {
        if (!TextUtils.isEmpty(to)) {
            return EmailAddress.getEmailAddressList(to);
        }
        return null;
    }

    /**
     * Packs the whole list into the single string that EmailAddress.getString builds, and getTo
     * reverses this with getEmailAddressList; the reply-to, cc and bcc setters follow the same
     * pattern.
     */
    public void setTo(List<EmailAddress> to) {
        this.to = EmailAddress.getString(to);
    }

    public List<EmailAddress> getRepalyTo() {
        if (!TextUtils.isEmpty(repalyTo)) {
            return EmailAddress.getEmailAddressList(repalyTo);
        }
        return null;
    }

    public void setRepalyTo(List<EmailAddress> repalyTo) {
        this.repalyTo = EmailAddress.getString(repalyTo);
    }

    public List<EmailAddress> getCc() {
        if (!TextUtils.isEmpty(cc)) {
            return EmailAddress.getEmailAddressList(cc);

        }
        return null;
    }

    public void setCc(List<EmailAddress> cc) {
        this.cc = EmailAddress.getString(cc);
    }

    public List<EmailAddress> getBcc() {
        if (!TextUtils.isEmpty(bcc)) {
            return EmailAddress.getEmailAddressList(bcc);
        }
        return null;
    }

    public void setBcc(List<EmailAddress> bcc) {
        this.bcc = EmailAddress.getString(bcc);
    }


    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public boolean isDraft() {
        return isDraft;
    }

    public void setDraft(boolean draft) {
        isDraft = draft;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public boolean isLoadContent() {
        return isLoadContent;
    }

    public void setLoadContent(boolean loadContent) {
        isLoadContent = loadContent;
    }

    public EWSFolderModel getFolder() {
        return folder;
    }

    public void setFolder(EWSFolderModel folder) {
        this.folder = folder;
    }

    public RealmList<EWSAttachmentModel> getAttachments() {
        return attachments;
    }

    public void setAttachments(RealmList<EWSAttachmentModel> attachments) {
        this.attachments = attachments;
    }

    public int getFlagStatus() {
        return flagStatus;
    }

    public void setFlagStatus(int flagStatus) {
        this.flagStatus = flagStatus;
    }

    /**
     * Only a flagStatus of exactly 1 counts as starred; any other value, including the default 0,
     * returns false.
     */
    public boolean isStar() {
        return flagStatus == 1;
    }

    public int getImportance() {
        return importance;
    }

    public void setImportance(int importance) {
        this.importance = importance;
    }

    /**
     * Only an importance of exactly 2 returns true; 0, 1 or any other value returns false.
     */
    public boolean isImportant() {
        return importance == 2;
    }

    public boolean isMeeting() {
        return isMeeting;
    }

    public void setMeeting(boolean meeting) {
        isMeeting = meeting;
    }

    public boolean isOutside() {
        return isOutside;
    }

    public void setOutside(boolean outside) {
        isOutside = outside;
    }

    public EWSAppointmentModel getAppointment() {
        return appointment;
    }

    public void setAppointment(EWSAppointmentModel appointment) {
        this.appointment = appointment;
    }

    public String getItemClass() {
        return itemClass;
    }

    public void setItemClass(String itemClass) {
        this.itemClass = itemClass;
    }

    /**
     * Calling equals on the literal makes a null itemClass return false; the match is exact and
     * case-sensitive, so any other text, even with a suffix, does not count.
     */
    public boolean isSharedCalendar() {
        return "IPM.Sharing".equals(itemClass);
    }

    public int getCalendarFlag() {
        return calendarFlag;
    }

    public void setCalendarFlag(int calendarFlag) {
        this.calendarFlag = calendarFlag;
    }

}
