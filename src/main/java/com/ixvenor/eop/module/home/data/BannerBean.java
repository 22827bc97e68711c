/*
 * Holds one banner as four string fields with plain accessors. No field is checked or parsed, so
 * an empty or null picture url or link is passed on unchanged to whoever shows the banner.
 */
package com.ixvenor.eop.module.home.data;

/**
 * One banner of the server's getBanners: picture url, link and remarks.
 */
public class BannerBean {
    private String id;
    private String picurl;
    private String link;
    /**
     * Free text, stored and returned as given.
     */
    private String remarks;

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

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
