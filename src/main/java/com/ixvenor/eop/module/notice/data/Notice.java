/*
 * Plain bean with a getter and setter per field and no logic, so each value stays null, 0 or false
 * until it is set.
 */
package com.ixvenor.EOP.module.notice.data;

/**
 * One schedule notice of the message centre, as shown in the notice list.
 */
public class Notice {
    /**
     * A long that stays 0 when never set.
     */
    private long id;
    private String title;
    private String theme;
    private String content;
    private String time;
    /**
     * False until set, so a Notice made without it counts as unread.
     */
    private boolean read;
    private String calendarId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(String calendarId) {
        this.calendarId = calendarId;
    }
}
