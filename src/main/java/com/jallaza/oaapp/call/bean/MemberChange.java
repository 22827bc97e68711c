package com.jallaza.oaapp.call.bean;

import java.util.List;

/**
 * A new member list of a group call. changeType 0 is a list from the call itself (members left or
 * the call ended), 1 a list fetched from the server.
 */
public class MemberChange {
    private String callId;
    private List<String> members;
    private int changeType;

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public List<String> getMembers() {
        return members;
    }

    public void setMembers(List<String> members) {
        this.members = members;
    }

    public int getChangeType() {
        return changeType;
    }

    public void setChangeType(int changeType) {
        this.changeType = changeType;
    }
}
