/*
 * Mirrors the JSON reply so a parser can fill it through its setters. The outer code and message
 * describe the call, and data holds the meeting. DataBean's requiredAttendeesList holds one
 * RequiredAttendeesListBean per attendee. The detail screen receives only DataBean and reads
 * myResponseType to tell the organizer from an invitee.
 */
package com.jallaza.meeting2.bean;

import java.util.List;

/**
 * Reply of getCalendarDetailNewV3.16: one calendar meeting with its attendees. myResponseType is the
 * user's answer: "Organizer", "Accept", "Tentative", "Decline" or none yet.
 */
public class MeetingDetailBean {

    private String code;
    private String message;
    /**
     * Stays null when the reply carries no data object.
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String uniqueId;
        private String subject;
        /**
         * The detail screen shows the remarks inline and opens them in full only when they are
         * non-empty.
         */
        private String body;
        private String location;
        /**
         * The detail screen passes start and end straight to new Date(...), so they are epoch
         * milliseconds. A start of 0 would show the epoch itself in the device's time zone.
         */
        private long start;
        private long end;
        private String from;
        /**
         * Compared case-sensitively with the exact strings; any other value, including null,
         * counts as no answer yet.
         */
        private String myResponseType;
        private String meetingUrl;
        private int reminderMinuBeforeStart;
        /**
         * May be null. The detail screen then swaps in an empty list, so the attendee list shows
         * no rows.
         */
        private List<RequiredAttendeesListBean> requiredAttendeesList;

        public String getUniqueId() {
            return uniqueId;
        }

        public void setUniqueId(String uniqueId) {
            this.uniqueId = uniqueId;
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

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public String getMyResponseType() {
            return myResponseType;
        }

        public void setMyResponseType(String myResponseType) {
            this.myResponseType = myResponseType;
        }

        public String getMeetingUrl() {
            return meetingUrl;
        }

        public void setMeetingUrl(String meetingUrl) {
            this.meetingUrl = meetingUrl;
        }

        public int getReminderMinuBeforeStart() {
            return reminderMinuBeforeStart;
        }

        public void setReminderMinuBeforeStart(int reminderMinuBeforeStart) {
            this.reminderMinuBeforeStart = reminderMinuBeforeStart;
        }

        public List<RequiredAttendeesListBean> getRequiredAttendeesList() {
            return requiredAttendeesList;
        }

        public void setRequiredAttendeesList(List<RequiredAttendeesListBean> requiredAttendeesList) {
            this.requiredAttendeesList = requiredAttendeesList;
        }
    }

    /**
     * One entry of requiredAttendeesList: name and email identify the person, and statue is kept
     * as the server sent it.
     */
    public static class RequiredAttendeesListBean {
        private String name;
        private String email;
        private String statue;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getStatue() {
            return statue;
        }

        public void setStatue(String statue) {
            this.statue = statue;
        }
    }
}
