/*
 * Realm stores each instance field as a column of the schedule cache, but not the static
 * SELF_EMAIL, and requiredAttendeesList links to rows of RequiredAttendeesListBean. Every member
 * is a plain getter or setter with no checks, so any value, null included, is kept as given. On an
 * object read from the realm, the setters and any edit to the attendee list need an open write
 * transaction.
 */
package com.ixvenor.eop.module.schedule.realmmodel;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * One calendar entry as the server lists it and the schedule cache keeps it. start and end are epoch
 * milliseconds; year, month (1-based) and day are the start day as text. email names the calendar the entry
 * was read from: "self" for the user's own (the server sends no email there), the member's address for a
 * shared one. itemType is set on the client only, to lay out the day list.
 */
public class CalendarViewPOListBean extends RealmObject {
    /**
     * Marker value for the user's own calendar, used as the default of email below.
     */
    public static final String SELF_EMAIL = "self";

    /**
     * No field here is marked as a primary key, so the cache can hold several rows with the same
     * uniqueId or itemId.
     */
    private String uniqueId;
    private String itemId;
    private String subject;
    private String body;
    private String location;
    private long start;
    /**
     * Paired with start: an entry from 9:00 to 10:00 has end - start = 3,600,000.
     */
    private long end;
    private boolean allDay;
    private boolean remindSet;
    /**
     * Kept as read, beside remindSet; nothing here ties the two, so a nonzero value can sit beside
     * remindSet false.
     */
    private int reminderMinuBeforeStart;
    /**
     * Text, not numbers: a day comparison or sort must parse these first, since as strings "10"
     * sorts before "9".
     */
    private String year;
    private String month;
    private String day;
    private String weekStr;
    private String startStr;
    private String endStr;
    private String timeZone;
    private String myResponseType;
    private boolean cancelled;
    private boolean meeting;
    private String linkUrl;
    /**
     * An instance made through its constructor starts with SELF_EMAIL, so an entry whose email is
     * never set counts as the user's own; a shared entry needs the member's address set.
     */
    private String email = SELF_EMAIL;
    private String roleStatus;
    private String freeBusyStatus;
    /**
     * Null until set; holds the invited attendees as links to their own rows.
     */
    private RealmList<RequiredAttendeesListBean> requiredAttendeesList;
    /**
     * Stays 0 until the client assigns a type.
     */
    private int itemType;

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public boolean isRemindSet() {
        return remindSet;
    }

    public void setRemindSet(boolean remindSet) {
        this.remindSet = remindSet;
    }

    public int getReminderMinuBeforeStart() {
        return reminderMinuBeforeStart;
    }

    public void setReminderMinuBeforeStart(int reminderMinuBeforeStart) {
        this.reminderMinuBeforeStart = reminderMinuBeforeStart;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getWeekStr() {
        return weekStr;
    }

    public void setWeekStr(String weekStr) {
        this.weekStr = weekStr;
    }

    public String getStartStr() {
        return startStr;
    }

    public void setStartStr(String startStr) {
        this.startStr = startStr;
    }

    public String getEndStr() {
        return endStr;
    }

    public void setEndStr(String endStr) {
        this.endStr = endStr;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getMyResponseType() {
        return myResponseType;
    }

    public void setMyResponseType(String myResponseType) {
        this.myResponseType = myResponseType;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isMeeting() {
        return meeting;
    }

    public void setMeeting(boolean meeting) {
        this.meeting = meeting;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    /**
     * Returns "self" rather than null for the user's own entries, so callers can compare the
     * result with SELF_EMAIL.
     */
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRoleStatus() {
        return roleStatus;
    }

    public void setRoleStatus(String roleStatus) {
        this.roleStatus = roleStatus;
    }

    public String getFreeBusyStatus() {
        return freeBusyStatus;
    }

    public void setFreeBusyStatus(String freeBusyStatus) {
        this.freeBusyStatus = freeBusyStatus;
    }

    /**
     * On an object read from the realm this is the stored list itself, not a copy, so changes to
     * it reach the cache.
     */
    public RealmList<RequiredAttendeesListBean> getRequiredAttendeesList() {
        return requiredAttendeesList;
    }

    public void setRequiredAttendeesList(RealmList<RequiredAttendeesListBean> requiredAttendeesList) {
        this.requiredAttendeesList = requiredAttendeesList;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
