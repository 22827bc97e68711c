/*
 * Holds appName and unqueSign as plain strings with unchecked getters and setters; each stays null
 * until set.
 */
package com.briroza.platform.common.entities;

/**
 * Signature data of a scanned login code.
 */
public class SignBean {
    private String appName;
    private String unqueSign;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getUnqueSign() {
        return unqueSign;
    }

    public void setUnqueSign(String unqueSign) {
        this.unqueSign = unqueSign;
    }
}
