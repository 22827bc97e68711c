/*
 * Holds the pending approval answer: a success flag, the count and a message, all set and read
 * through plain accessors.
 */
package com.ixvenor.eop.module.home.data;

/**
 * Answer of the workflow service's GetToDoListCount: the number of pending approvals.
 */
public class BpmBean {
    private boolean success;
    /**
     * An int field defaults to 0, so a failed or empty answer reads as no pending items; check
     * success first.
     */
    private int count;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
