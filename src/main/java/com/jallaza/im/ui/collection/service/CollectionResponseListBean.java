/*
 * A plain bean with the ids of several added favourites and a single date, with no logic.
 */
package com.jallaza.im.ui.collection.service;

import java.util.List;

/**
 * The server's answer when several favourites are added.
 */
public class CollectionResponseListBean {
    private List<String> ids;

    public List<String> getIds() {
        return ids;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }

    /**
     * Primitive, so it reads 0 when never set.
     */
    private long date;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

}
