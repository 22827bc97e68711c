/*
 * Carries a list of invited people with an action code, so any BaseResponseEvent subscriber can
 * also receive it.
 */
package com.jallaza.meeting.gmeeting.events;

import com.jallaza.meeting.mo.InvitedPerson;

import java.util.List;

public class InvitedPersonEvent extends BaseResponseEvent {
    private List<InvitedPerson> data;

    public List<InvitedPerson> getData() {
        return data;
    }

    public void setData(List<InvitedPerson> data) {
        this.data = data;
    }
}
