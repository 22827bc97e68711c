package com.jallaza.meeting.mo;

/**
 * One invitee of a meeting as the server lists it. addWay "1" means invited by mail, otherwise by
 * phone number.
 */
public class InvitedPerson {

    private String addWay;
    private String myEmail;
    private String phone;

    public String getAddWay() {
        return addWay;
    }

    public void setAddWay(String addWay) {
        this.addWay = addWay;
    }

    public String getMyEmail() {
        return myEmail;
    }

    public void setMyEmail(String myEmail) {
        this.myEmail = myEmail;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
