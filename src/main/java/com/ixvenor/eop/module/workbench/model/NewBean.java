/*
 * Holds one news entry as plain text fields with getters and setters and no logic.
 */
package com.ixvenor.eop.module.workbench.model;

/**
 * One item of a news list (news, announcements, recruitment) as the news service lists it.
 */
public class NewBean {
    /**
     * Every field starts null and stays null unless its setter is called.
     */
    private String id;
    private String title;
    /**
     * The dates and readCount are kept as strings. Nothing here parses, formats or checks them, so
     * callers must handle empty or odd values.
     */
    private String date;
    private String imageUrl;
    private String readCount;
    private String modifyDate;
    private String createDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getReadCount() {
        return readCount;
    }

    public void setReadCount(String readCount) {
        this.readCount = readCount;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
