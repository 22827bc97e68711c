package com.briroza.platform.framework.core.retrofit.service.pushsetting.data;

/**
 * The IM message push rule; state "1" is closed.
 */
public class IMPushData {
    private String state;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

}
