package com.ixvenor.eop.login;

/**
 * Outcome of the upgrade check (LoginUseCase.needUpgrade): whether a newer version exists, whether
 * to prompt now, whether the upgrade is forced, and what the prompt shows.
 */
public class UpgradeResult {
    private boolean need;
    private boolean show;
    private boolean force;
    private String url;
    private String note;
    private String appVersion;

    public boolean isNeed() {
        return need;
    }

    public void setNeed(boolean need) {
        this.need = need;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
