package com.ixvenor.eop.module.push.data;

/**
 * EventBus event with the outcome of reading ("GET") or setting ("SET") the IM message push rule.
 */
public class IMPushEvent {
    private final String type;
    private final boolean success;
    private final boolean open;

    public IMPushEvent(String type, boolean success, boolean open) {
        this.type = type;
        this.success = success;
        this.open = open;
    }

    /**
     * A failed read: no state is known.
     */
    public IMPushEvent(String type, boolean success) {
        this(type, success, false);
    }

    public String getType() {
        return type;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isOpen() {
        return open;
    }
}
