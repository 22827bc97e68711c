package com.jallaza.im.ui.group.bean;

/**
 * The declared JSON of a join-group notice: who joined (from) and who let them in (to).
 */
public class JoinGroupBean {
    private String to;

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    private String from;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

}
