package com.jallaza.email.data.bean;

/**
 * A colleague's avatar as cached for the mail list: picture URL, gender (for the default picture)
 * and the time the picture last changed (to refresh Glide's cache).
 */
public class Avatar {
    private String avatarUrl;
    private String gender;
    private String updateDate;

    public Avatar(String avatarUrl, String gender, String updateDate) {
        this.avatarUrl = avatarUrl;
        this.gender = gender;
        this.updateDate = updateDate;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getGender() {
        return gender;
    }

    public String getUpdateDate() {
        return updateDate;
    }
}
