package com.jallaza.meeting.gmeeting.events;

/**
 * Posted when a meeting request succeeded; actionType is one of HttpConst's ACTION_* codes.
 */
public class BaseResponseEvent {

    private int actionType;

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }
}
