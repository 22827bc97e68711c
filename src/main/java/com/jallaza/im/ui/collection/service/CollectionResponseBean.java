package com.jallaza.im.ui.collection.service;

/**
 * The server's answer when a favourite is added.
 */
public class CollectionResponseBean {
    private long date;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
