package com.briroza.platform.mail.bean;

import java.io.Serializable;

/**
 * A mail domain of the company with the colour its mails are marked with; senders outside these
 * domains get the corner flag in the mail list.
 */
public class MailSuffix implements Serializable {
    private String mailSuffix;
    private String color;

    public MailSuffix(String mailSuffix, String color) {
        this.mailSuffix = mailSuffix;
        this.color = color;
    }

    public String getMailSuffix() {
        return mailSuffix;
    }

    public String getColor() {
        return color;
    }
}
