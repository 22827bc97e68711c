package com.ixvenor.EOP.module.notice.data;

import java.util.List;

/**
 * EventBus event with a page of notices (the list so far) or the error of that request. A page
 * counts as having more data unless the end was reached.
 */
public class NoticeEvent {
    private boolean success;
    private String errorMessage;
    private List<Notice> notices;
    private boolean haveMoreData = true;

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

    public boolean isHaveMoreData() {
        return haveMoreData;
    }

    public void setHaveMoreData(boolean haveMoreData) {
        this.haveMoreData = haveMoreData;
    }
}
