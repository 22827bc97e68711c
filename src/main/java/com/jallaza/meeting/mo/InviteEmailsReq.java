/*
 * Carries the conference, credential and type fields of BaseReqDO plus the invitees and the
 * meeting they join. It is a plain bean filled through setters before it is sent. The two lists
 * hold one invitee per entry; email and empNo are single values beside them.
 */
package com.jallaza.meeting.mo;

import java.util.List;

/**
 * Invites colleagues (by employee number) and outside people (by mail) into the running meeting.
 */
public class InviteEmailsReq extends BaseReqDO {

    private String email;
    private String empNo;
    // 1: mail goes to the outside mailbox address, 0: to the inside one
    private int targetAddress;
    private String uniqueId;
    private String url;
    /**
     * Both lists are stored as given, not copied, so changing the caller's list after setting it
     * changes this request. Either stays null when it is never set.
     */
    private List<String> listMailJoiner;
    private List<String> listEmpNoJoiner;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmpNo() {
        return empNo;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public int getTargetAddress() {
        return targetAddress;
    }

    public void setTargetAddress(int targetAddress) {
        this.targetAddress = targetAddress;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<String> getListMailJoiner() {
        return listMailJoiner;
    }

    public void setListMailJoiner(List<String> listMailJoiner) {
        this.listMailJoiner = listMailJoiner;
    }

    public List<String> getListEmpNoJoiner() {
        return listEmpNoJoiner;
    }

    public void setListEmpNoJoiner(List<String> listEmpNoJoiner) {
        this.listEmpNoJoiner = listEmpNoJoiner;
    }
}
