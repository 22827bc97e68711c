/*
 * Holds one record's values as plain mutable fields, each read and written through its own getter
 * and setter with no checks, conversion or links between fields. Nothing is derived: the numeric
 * start, end and last-modified values and the string fields startStr, endStr, day, month, year and
 * weekStr are all set separately, so callers must keep them consistent themselves. Instances come
 * from the implicit no-argument constructor, so until a setter runs, reference fields read null,
 * booleans read false and numbers read zero. toString renders every field on one line.
 */
package com.briroza.platform.common.mo;

import com.ixvenor.eop.module.schedule.realmmodel.RequiredAttendeesListBean;

import java.util.List;

/**
 * Neither equals nor hashCode is overridden, so two instances holding identical values still
 * compare unequal and hash differently unless they are the same object.
 */
public class ObjValueBean{

    private String body;
    private boolean cancelled;
    /**
     * The long fields end and start are stored as given; nothing checks that end is at or after
     * start or ties them to endStr and startStr.
     */
    private long end;
    private String from;
    private String fromAddress;
    private long lastModifiedTime;
    private String location;
    private String myResponseType;
    private boolean remindSet;
    /**
     * This value is held independently of remindSet, so a nonzero count can sit here while
     * remindSet is false; its default is zero.
     */
    private int reminderMinuBeforeStart;
    private long start;
    private boolean allDay;
    private String day;
    private String endStr;
    private String month;
    private boolean onlineMeeting;
    private String startStr;
    private String subject;
    private String timeZone;
    private String weekStr;
    private String year;
    /**
     * The typed attendee list and the Object-typed requiredAttendees field are unrelated, and
     * setting one leaves the other unchanged.
     */
    private List<RequiredAttendeesListBean> requiredAttendeesList;
    /**
     * These Object-typed fields accept any value, and each getter hands back that same object, so
     * callers must cast to whatever type was stored; toString prints them through the stored
     * object's own toString, without quotes.
     */
    private Object uniqueId;
    private Object itemId;
    private Object receiveMail;
    private Object to;
    private Object toAddress;
    private Object cc;
    private Object ccAddress;
    private Object requiredAttendees;
    private String meetingUrl;
    private String onlineMeetingStatus;

    /**
     * Returns exactly what the last setUniqueId call stored, or null if it was never called.
     */
    public Object getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(Object uniqueId) {
        this.uniqueId = uniqueId;
    }

    public Object getItemId() {
        return itemId;
    }

    public void setItemId(Object itemId) {
        this.itemId = itemId;
    }

    public Object getReceiveMail() {
        return receiveMail;
    }

    public void setReceiveMail(Object receiveMail) {
        this.receiveMail = receiveMail;
    }

    public Object getTo() {
        return to;
    }

    public void setTo(Object to) {
        this.to = to;
    }

    public Object getToAddress() {
        return toAddress;
    }

    public void setToAddress(Object toAddress) {
        this.toAddress = toAddress;
    }

    public Object getCc() {
        return cc;
    }

    public void setCc(Object cc) {
        this.cc = cc;
    }

    public Object getCcAddress() {
        return ccAddress;
    }

    public void setCcAddress(Object ccAddress) {
        this.ccAddress = ccAddress;
    }

    public Object getRequiredAttendees() {
        return requiredAttendees;
    }

    public void setRequiredAttendees(Object requiredAttendees) {
        this.requiredAttendees = requiredAttendees;
    }

    public String getMeetingUrl() {
        return meetingUrl;
    }

    public void setMeetingUrl(String meetingUrl) {
        this.meetingUrl = meetingUrl;
    }

    public String getOnlineMeetingStatus() {
        return onlineMeetingStatus;
    }

    public void setOnlineMeetingStatus(String onlineMeetingStatus) {
        this.onlineMeetingStatus = onlineMeetingStatus;
    }

    /**
     * The boolean getters use the is prefix, so bean tools that follow getter naming expose these
     * fields as allDay, onlineMeeting, cancelled and remindSet.
     */
    public boolean isAllDay() {
        return allDay;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getEndStr() {
        return endStr;
    }

    public void setEndStr(String endStr) {
        this.endStr = endStr;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public boolean isOnlineMeeting() {
        return onlineMeeting;
    }

    public void setOnlineMeeting(boolean onlineMeeting) {
        this.onlineMeeting = onlineMeeting;
    }

    public String getStartStr() {
        return startStr;
    }

    public void setStartStr(String startStr) {
        this.startStr = startStr;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getWeekStr() {
        return weekStr;
    }

    public void setWeekStr(String weekStr) {
        this.weekStr = weekStr;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public long getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getMyResponseType() {
        return myResponseType;
    }

    public void setMyResponseType(String myResponseType) {
        this.myResponseType = myResponseType;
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

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public List<RequiredAttendeesListBean> getRequiredAttendeesList() {
        return requiredAttendeesList;
    }

    /**
     * The caller's list reference is stored as is, so later additions or removals made through
     * that reference show up in getRequiredAttendeesList and toString.
     */
    public void setRequiredAttendeesList(List<RequiredAttendeesListBean> requiredAttendeesList) {
        this.requiredAttendeesList = requiredAttendeesList;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes while other fields are not, so an unset
        // subject prints as subject='null' but an unset uniqueId prints as uniqueId=null. The list
        // is rendered through its own toString, for example requiredAttendeesList=[a, b] or
        // requiredAttendeesList=null. Field order here differs from declaration order:
        // requiredAttendeesList follows start, and the date and meeting fields come before the
        // Object fields.
        return "ObjValueBean{" +
                "body='" + body + '\'' +
                ", cancelled=" + cancelled +
                ", end=" + end +
                ", from='" + from + '\'' +
                ", fromAddress='" + fromAddress + '\'' +
                ", lastModifiedTime=" + lastModifiedTime +
                ", location='" + location + '\'' +
                ", myResponseType='" + myResponseType + '\'' +
                ", remindSet=" + remindSet +
                ", reminderMinuBeforeStart=" + reminderMinuBeforeStart +
                ", start=" + start +
                ", requiredAttendeesList=" + requiredAttendeesList +
                ", allDay=" + allDay +
                ", day='" + day + '\'' +
                ", endStr='" + endStr + '\'' +
                ", month='" + month + '\'' +
                ", onlineMeeting=" + onlineMeeting +
                ", startStr='" + startStr + '\'' +
                ", subject='" + subject + '\'' +
                ", timeZone='" + timeZone + '\'' +
                ", weekStr='" + weekStr + '\'' +
                ", year='" + year + '\'' +
                ", uniqueId=" + uniqueId +
                ", itemId=" + itemId +
                ", receiveMail=" + receiveMail +
                ", to=" + to +
                ", toAddress=" + toAddress +
                ", cc=" + cc +
                ", ccAddress=" + ccAddress +
                ", requiredAttendees=" + requiredAttendees +
                ", meetingUrl='" + meetingUrl + '\'' +
                ", onlineMeetingStatus='" + onlineMeetingStatus + '\'' +
                '}';
    }
}
