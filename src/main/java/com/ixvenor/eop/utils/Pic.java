package com.ixvenor.eop.utils;

import android.text.TextUtils;

/**
 * A splash cover picture: its image url (a local file name once downloaded), the page it links to
 * and its id for the click count. Two pictures are the same picture when their ids match, so a
 * stored copy is found again in the server's list.
 */
public class Pic {
    private String id;
    private String picurl;
    private String link;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Pic)) return false;
        return TextUtils.equals(id, ((Pic) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
