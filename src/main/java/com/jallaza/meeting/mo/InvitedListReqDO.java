package com.jallaza.meeting.mo;

/**
 * Asks for the people invited to the meeting named by uniqueId.
 */
public class InvitedListReqDO extends BaseReqDO {

    private String uniqueId;

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
