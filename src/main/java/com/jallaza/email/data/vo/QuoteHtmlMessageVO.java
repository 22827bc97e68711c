/*
 * Carries the header of a quoted message: subject, sent time, and the From, To and Cc lists.
 * BaseSendEmailVO fills it from the source message when a reply, forward or draft is built.
 */
package com.jallaza.email.data.vo;

import java.util.List;

public class QuoteHtmlMessageVO {
    /**
     * The fields are package-private, so classes in this package can read and write them without
     * the setters.
     */
    String subject;
    String sentDate;
    List<EmailAddressVO> from;
    List<EmailAddressVO> to;
    List<EmailAddressVO> cc;

    /**
     * The lists are stored as given, not copied, so changes to the caller's lists show here too.
     */
    public QuoteHtmlMessageVO(String subject,
                              String sentDate, List<EmailAddressVO> from, List<EmailAddressVO> to,
                              List<EmailAddressVO> cc) {
        this.subject = subject;
        this.sentDate = sentDate;
        this.from = from;
        this.to = to;
        this.cc = cc;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSentDate() {
        return sentDate;
    }

    public void setSentDate(String sentDate) {
        this.sentDate = sentDate;
    }

    public List<EmailAddressVO> getFrom() {
        return from;
    }

    public void setFrom(List<EmailAddressVO> from) {
        this.from = from;
    }

    public List<EmailAddressVO> getTo() {
        return to;
    }

    public void setTo(List<EmailAddressVO> to) {
        this.to = to;
    }

    public List<EmailAddressVO> getCc() {
        return cc;
    }

    public void setCc(List<EmailAddressVO> cc) {
        this.cc = cc;
    }

    @Override
    public String toString() {
        // Text for logging only; it lists the five fields in declaration order.
        return "QuoteHtmlMessageDO{" +
                "subject='" + subject + '\'' +
                ", sentDate=" + sentDate +
                ", from=" + from +
                ", to=" + to +
                ", cc=" + cc +
                '}';
    }
}
