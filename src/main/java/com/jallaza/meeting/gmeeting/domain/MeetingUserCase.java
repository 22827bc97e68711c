/*
 * Contract for joining a meeting by url and message, which may throw, and for muting oneself.
 */
package com.jallaza.meeting.gmeeting.domain;

import com.jallaza.meeting.gmeeting.exceptions.GeelyMeetingException;

public interface MeetingUserCase {

    void joinsMeeting(String url,String message)throws GeelyMeetingException;
    void muteSelf();
}
