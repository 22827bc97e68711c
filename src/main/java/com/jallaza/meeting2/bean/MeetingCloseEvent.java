/*
 * Empty marker that MeetingManager.stopMeeting posts on the default EventBus after the meeting
 * state is reset.
 */
package com.jallaza.meeting2.bean;

public class MeetingCloseEvent {
}
