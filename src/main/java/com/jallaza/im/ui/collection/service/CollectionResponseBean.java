package com.jallaza.im.ui.collection.service;

/**
 * The server's answer when a favourite is added.
 */
public class CollectionResponseBean {
    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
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
