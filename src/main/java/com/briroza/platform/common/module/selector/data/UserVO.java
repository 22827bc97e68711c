/*
 * Adds a person's data to a selector row as plain fields with getters and setters and no logic of
 * its own; title and content stay in SelectVO, and nothing here keeps the fields consistent with
 * each other.
 */
package com.briroza.platform.common.module.selector.data;

/**
 * A person row of the selector lists; an outside row holds only an email address.
 */
public class UserVO extends SelectVO {
    /**
     * jobNumber and userId are separate fields; no code here fills one from the other.
     */
    private String jobNumber;
    private String userId;
    private String adName;
    private String cnName;
    private String email;
    private String mobile;
    private String avatar;
    private String gender;
    /**
     * Held as text and never parsed here.
     */
    private String updateDate;
    /**
     * false by default, so a new row counts as an org person until setOutside(true).
     */
    private boolean outside;

    public String getJobNumber() {
        return jobNumber;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public String getCnName() {
        return cnName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public boolean isOutside() {
        return outside;
    }

    public void setOutside(boolean outside) {
        this.outside = outside;
    }
}
