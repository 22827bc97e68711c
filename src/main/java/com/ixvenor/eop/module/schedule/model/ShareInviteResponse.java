package com.ixvenor.eop.module.schedule.model;

import java.util.List;

/**
 * Answer of sharedCalendarInvitation: the accounts the invitation went to and the server's note for the user.
 */
public class ShareInviteResponse {
    private List<String> accountInfo;
    private String alertMessage;

    public List<String> getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(List<String> accountInfo) {
        this.accountInfo = accountInfo;
    }

    public String getAlertMessage() {
        return alertMessage;
    }

    public void setAlertMessage(String alertMessage) {
        this.alertMessage = alertMessage;
    }
}
