package com.ixvenor.eop.module.push.data;

/**
 * One row of the push settings: an app (appId, its name and key) and whether its pushes are on.
 * The chat-message row is made locally with appId "notice".
 */
public class PushSettingItem {
    private boolean open;
    private String appId;
    private String appName;
    private String appKey;

    public PushSettingItem() {
    }

    public PushSettingItem(boolean open, String appId, String appName) {
        this.open = open;
        this.appId = appId;
        this.appName = appName;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppKey() {
        return appKey;
    }
}
