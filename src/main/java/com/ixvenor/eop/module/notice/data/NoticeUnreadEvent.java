/*
 * Plain holder filled through setters: success defaults to false and notices to null, so a
 * consumer checks success before reading the list.
 */
package com.ixvenor.EOP.module.notice.data;

import java.util.List;

/**
 * EventBus event with a page of unread notices or the error of that request.
 */
public class NoticeUnreadEvent {
    private boolean success;
    private String errorMessage;
    private List<Notice> notices;
    /**
     * Starts true, so the sender must set false on the last page, and an error event left as it is
     * still reports more.
     */
    private boolean hasMore = true;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public List<Notice> getNotices() {
        return notices;
    }

    public void setNotices(List<Notice> notices) {
        this.notices = notices;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
