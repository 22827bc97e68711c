/*
 * Holds three strings, statue, iName and emailAddress, with getters and setters that neither check
 * nor change them, so each stays null until set.
 */
package com.briroza.platform.calendar.mo;

/**
 * A required attendee of a meeting: name, mail address and answer state.
 */
public class InfoMo {

    private String statue;
    private String iName;
    private String emailAddress;

    public String getStatue() {
        return statue;
    }

    public void setStatue(String statue) {
        this.statue = statue;
    }

    public String getiName() {
        return iName;
    }

    public void setiName(String iName) {
        this.iName = iName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }
}
