/*
 * Holds meeting invitation fields with no parsing or checks; fields never set stay null or false.
 */
package com.jallaza.im.ui.chatting.entities.javabean;

/**
 * Meeting invitation data inside a message payload.
 */
public class ConferenceBean {
    private String account;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Being a primitive, it reads false when never set, never null.
     */
    private boolean businessCall;

    public boolean getBusinessCall() {
        return businessCall;
    }

    public void setBusinessCall(boolean businessCall) {
        this.businessCall = businessCall;
    }

}
