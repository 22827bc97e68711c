/*
 * Holds the muted session names as one list field with a plain getter and setter.
 */
package com.briroza.platform.framework.core.retrofit.service.pushsetting.data;

import java.util.List;

/**
 * The IM sessions the user muted.
 */
public class PushSetting {
    /**
     * Null until set.
     */
    private List<String> userNames;

    public List<String> getUserNames() {
        return userNames;
    }

    public void setUserNames(List<String> userNames) {
        this.userNames = userNames;
    }

}
