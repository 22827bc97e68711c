/*
 * Model of one mail attachment read from JSON. Each field is bound by its @SerializedName key, so
 * a Java name can change but the key must match the answer. The same type covers normal
 * attachments and inline images, and isInline tells them apart. Inline ones also carry ContentId
 * and ContentLocation.
 */
package com.jallaza.email.http.bean.response;

import com.google.gson.annotations.SerializedName;

/**
 * <pre>
 *     desc   : 邮件附件（普通附件与内嵌图片）
 * </pre>
 */
public class AttachmentModelBean {
    /**
     * Attachment id, which MailConstant's layout can use as a folder name under the attachment
     * root.
     */
    @SerializedName("Id")
    private String id;
    @SerializedName("AttachName")
    private String attachName;
    @SerializedName("AttachNewName")
    private String attachNewName;
    @SerializedName("AttachType")
    private String attachType;
    @SerializedName("AttachServerPath")
    private String attachServerPath;
    /**
     * Size as an int. A missing key leaves it 0, so an empty file and an absent size look the same
     * here.
     */
    @SerializedName("AttachSize")
    private int attachSize;
    @SerializedName("AttachTime")
    private String attachTime;
    /**
     * AttachDocId and AttachVersion come as strings and are passed on unchanged; nothing here
     * parses them.
     */
    @SerializedName("AttachDocId")
    private String attachDocId;
    @SerializedName("AttachVersion")
    private String attachVersion;
    @SerializedName("ContentId")
    private String contentId;
    @SerializedName("ContentLocation")
    private String contentLocation;
    /**
     * Key IsInline binds to isInline, whose accessors are isInline() and setInline(). A missing
     * key leaves it false, so the attachment reads as a normal one.
     */
    @SerializedName("IsInline")
    private boolean isInline;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAttachName() {
        return attachName;
    }

    public void setAttachName(String attachName) {
        this.attachName = attachName;
    }

    public String getAttachNewName() {
        return attachNewName;
    }

    public void setAttachNewName(String attachNewName) {
        this.attachNewName = attachNewName;
    }

    public String getAttachType() {
        return attachType;
    }

    public void setAttachType(String attachType) {
        this.attachType = attachType;
    }

    public String getAttachServerPath() {
        return attachServerPath;
    }

    public void setAttachServerPath(String attachServerPath) {
        this.attachServerPath = attachServerPath;
    }

    public int getAttachSize() {
        return attachSize;
    }

    public void setAttachSize(int attachSize) {
        this.attachSize = attachSize;
    }

    public String getAttachTime() {
        return attachTime;
    }

    public void setAttachTime(String attachTime) {
        this.attachTime = attachTime;
    }

    public String getAttachDocId() {
        return attachDocId;
    }

    public void setAttachDocId(String attachDocId) {
        this.attachDocId = attachDocId;
    }

    public String getAttachVersion() {
        return attachVersion;
    }

    public void setAttachVersion(String attachVersion) {
        this.attachVersion = attachVersion;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentLocation() {
        return contentLocation;
    }

    public void setContentLocation(String contentLocation) {
        this.contentLocation = contentLocation;
    }

    public boolean isInline() {
        return isInline;
    }

    public void setInline(boolean inline) {
        isInline = inline;
    }
}
