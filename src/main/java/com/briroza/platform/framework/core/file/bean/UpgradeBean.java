/*
 * A plain data holder for the version answer: each field has one getter and one setter that read
 * or write it with no check, conversion or comparison, so any version logic lives with the caller.
 */
package com.briroza.platform.framework.core.file.bean;

/**
 * The server's app version answer: the version range that must or may upgrade, where to download and the note.
 */
public class UpgradeBean {
    /**
     * Each String field stays null until it is set, so a reader must allow for a missing value.
     */
    private String appVersion;
    private String upVersion;
    private String downVersion;
    private String downloadUrl;
    private String note;
    /**
     * A primitive, so it reads false when never set.
     */
    private boolean needUpgrade;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getUpVersion() {
        return upVersion;
    }

    public void setUpVersion(String upVersion) {
        this.upVersion = upVersion;
    }

    public String getDownVersion() {
        return downVersion;
    }

    public void setDownVersion(String downVersion) {
        this.downVersion = downVersion;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public boolean isNeedUpgrade() {
        return needUpgrade;
    }

    public void setNeedUpgrade(boolean needUpgrade) {
        this.needUpgrade = needUpgrade;
    }

}
