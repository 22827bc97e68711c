package com.briroza.platform.common.module.user.events;

/**
 * Posted on EventBus after a request removing a followed person has answered.
 */
public class DelAttentionEvent {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
