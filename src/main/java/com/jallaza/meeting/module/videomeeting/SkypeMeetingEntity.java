/*
 * One row type for a mixed list, so a single adapter can hold meetings and their section headers
 * in order. The no-argument constructor builds a meeting row whose fields are then set one by one
 * from the server data. The three-argument constructor builds a header row, where only isHeader,
 * headerTip and childCount matter and every meeting field keeps its default. isHeader has no
 * setter, so a row's kind is fixed when it is built.
 */
package com.jallaza.meeting.module.videomeeting;

/**
 * One row of the old meeting list: either a meeting as the server lists it, or a section header
 * (isHeader) carrying its title and the number of meetings under it.
 */
public class SkypeMeetingEntity {

    /**
     * The four times are longs holding whatever the server sends; on a header row they stay 0.
     */
    private long beginTime;
    private long createTime;
    private long endTime;
    private int id;
    private String meetId;
    private long modifyTime;
    private String status;
    private String title;
    private String type;
    private String url;
    private String uniqueId;
    private String isAllDay;
    private String location;
    private String masterAdCode;
    private String myAdCode;
    private String joinerStatus;
    /**
     * Defaults to false, so any row built with the empty constructor is a meeting row.
     */
    private boolean isHeader;
    private String headerTip;
    /**
     * Only header rows set this; meeting rows keep 0.
     */
    private int childCount;

    public SkypeMeetingEntity() {
    }

    /**
     * Nothing checks that childCount matches the meetings actually placed after this header; the
     * caller must keep them in step.
     */
    public SkypeMeetingEntity(boolean isHeader, String headerTip, int childCount) {
        this.isHeader = isHeader;
        this.headerTip = headerTip;
        this.childCount = childCount;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMeetId() {
        return meetId;
    }

    public void setMeetId(String meetId) {
        this.meetId = meetId;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getIsAllDay() {
        return isAllDay;
    }

    public void setIsAllDay(String isAllDay) {
        this.isAllDay = isAllDay;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getMasterAdCode() {
        return masterAdCode;
    }

    public void setMasterAdCode(String masterAdCode) {
        this.masterAdCode = masterAdCode;
    }

    public String getMyAdCode() {
        return myAdCode;
    }

    public void setMyAdCode(String myAdCode) {
        this.myAdCode = myAdCode;
    }

    public String getJoinerStatus() {
        return joinerStatus;
    }

    public void setJoinerStatus(String joinerStatus) {
        this.joinerStatus = joinerStatus;
    }

    public String getHeaderTip() {
        return headerTip;
    }

    public void setHeaderTip(String headerTip) {
        this.headerTip = headerTip;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public boolean isHeader() {
        return isHeader;
    }

    @Override
    public String toString() {
        // Lists only the fields that tell meetings apart. id, meetId, location, the AD codes and
        // the header fields are left out, so a header row prints with every shown field null or 0.
        return "SkypeMeetingEntity{uniqueId=" + uniqueId + ", title=" + title + ", type=" + type + ", status=" + status
                + ", beginTime=" + beginTime + ", endTime=" + endTime + ", url=" + url + ", joinerStatus=" + joinerStatus + "}";
    }
}
