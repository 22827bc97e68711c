/*
 * Mutable description of one calendar entry as it is drawn: its time span, texts, its own drawing
 * rectangle and colours, and several state flags. No accessor derives or checks anything; each one
 * reads or writes a single field, so nothing here ensures that endTime is not before startTime.
 */
package com.ixvenor.eop.module.schedule.model;

import android.graphics.Color;
import android.graphics.RectF;

public class Event {
    /**
     * title starts as an empty string, while content, uniqueId and linkUrl start null, so on a
     * fresh instance only getTitle is non-null.
     */
    private String title = "";
    private String content;
    /**
     * Each Event gets its own RectF, and getRectF returns that same object, so a caller that sets
     * its bounds changes this event's stored rectangle.
     */
    private RectF rectF = new RectF();
    /**
     * The default colours are parsed from hex strings into packed ARGB ints once per instance,
     * when the field initialisers run during construction; a six-digit string yields a fully
     * opaque colour.
     */
    private int rectBgColor = Color.parseColor("#E0F0FF");
    private int rectLeftLineColor = Color.parseColor("#2288EE");
    private int titleColor = Color.parseColor("#333333");
    private int contentColor = Color.parseColor("#666666");
    private long startTime;
    private long endTime;
    private String uniqueId;
    private boolean isMeeting;
    private boolean isPast = false;
    private boolean isAllDay = false;
    private boolean isValid;
    private String linkUrl;
    private boolean self;

    public boolean isShowDetail() {
        return isShowDetail;
    }

    public void setShowDetail(boolean showDetail) {
        isShowDetail = showDetail;
    }

    /**
     * Declared after the accessors that use it, which Java allows. It defaults to true, while
     * isMeeting, isPast, isAllDay, isValid and self all start false.
     */
    private boolean isShowDetail = true;
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public RectF getRectF() {
        return rectF;
    }

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }

    public int getRectBgColor() {
        return rectBgColor;
    }

    public void setRectBgColor(int rectBgColor) {
        this.rectBgColor = rectBgColor;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public boolean isMeeting() {
        return isMeeting;
    }

    public void setMeeting(boolean meeting) {
        isMeeting = meeting;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public boolean isPast() {
        return isPast;
    }

    public void setPast(boolean past) {
        isPast = past;
    }

    public int getContentColor() {
        return contentColor;
    }

    public void setContentColor(int contentColor) {
        this.contentColor = contentColor;
    }

    public int getRectLeftLineColor() {
        return rectLeftLineColor;
    }

    public void setRectLeftLineColor(int rectLeftLineColor) {
        this.rectLeftLineColor = rectLeftLineColor;
    }

    public boolean isAllDay() {
        return isAllDay;
    }

    public void setAllDay(boolean allDay) {
        isAllDay = allDay;
    }

    public boolean isValid() {
        return isValid;
    }

    public void setValid(boolean valid) {
        isValid = valid;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }
}
