/*
 * Integer codes shared by meeting-state and participant or speaker events, stored in
 * MeetingParam.meetingState and posted as PropertyChangeEvent ids.
 */
package com.jallaza.meeting.gmeeting.sfb;

public class MeetingConst {
	
	public final static int UNKNOW = 0;
	public final static int IDLE = 1;
	public final static int ESTABLISHED = 2;
	public final static int ESTABLISHING = 3;
	public final static int INLOBBY = 4;
	public final static int PARTICIPANTS_CHANGED=5;
	public final static int SPEAKER_CHANGED=6;
}
