package com.jallaza.meeting2.mo;

/**
 * An instant meeting the server created: its join url (the conference id is its last segment) and
 * its meeting id.
 */
public class ConferenceNewDO {

    private String url;
    private String skypeMeetId;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSkypeMeetId() {
        return skypeMeetId;
    }

    public void setSkypeMeetId(String skypeMeetId) {
        this.skypeMeetId = skypeMeetId;
    }
}
