package com.jallaza.meeting.vo;

/**
 * One row of the participant list. type: 0 self, 1 section title, 2 online participant, 3 offline
 * invitee; data holds the matching VO.
 */
public class RostersListItemVO<T> {

    private int type;
    private T data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
