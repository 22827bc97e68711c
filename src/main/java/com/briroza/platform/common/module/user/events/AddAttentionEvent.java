package com.briroza.platform.common.module.user.events;

/**
 * Posted on EventBus after a request adding a followed person has answered.
 */
public class AddAttentionEvent {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
