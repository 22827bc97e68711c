package com.jallaza.meeting.gmeeting.events;

/**
 * Posted when a meeting request failed: type tells the failure path, action the request
 * (HttpConst.ACTION_*).
 */
public class RequestError {

    private int type;
    private int action;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
