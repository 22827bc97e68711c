package com.jallaza.meeting.gmeeting.events;

/**
 * Meeting state or change notice; propertyId holds a MeetingConst value, msg an optional text
 * (the speaker's name for SPEAKER_CHANGED).
 */
public class PropertyChangeEvent {

    private int propertyId;
    private String msg;

    public int getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(int propertyId) {
        this.propertyId = propertyId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
