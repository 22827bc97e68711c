/*
 * Request body for answering a shared-calendar invitation. The outer object holds a DataBean under
 * data, which carries the receiver's address, whether default content is used and a permission
 * level.
 */
package com.jallaza.email.http.bean.request;

/**
 * <pre>
 *     desc   : 响应共享日历邀请接口参数
 * </pre>
 */
public class ResponseShrdClndrBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String ReceiverEmailAddress;
        private boolean UsingDefaultContent;
        /**
         * Permission level as a plain int; nothing here limits its range, and it is 0 when never
         * set.
         */
        private int CalendarPermissionLevel;

        public String getReceiverEmailAddress() {
            return ReceiverEmailAddress;
        }

        public void setReceiverEmailAddress(String receiverEmailAddress) {
            ReceiverEmailAddress = receiverEmailAddress;
        }

        public boolean isUsingDefaultContent() {
            return UsingDefaultContent;
        }

        public void setUsingDefaultContent(boolean usingDefaultContent) {
            UsingDefaultContent = usingDefaultContent;
        }

        public int getCalendarPermissionLevel() {
            return CalendarPermissionLevel;
        }

        public void setCalendarPermissionLevel(int calendarPermissionLevel) {
            CalendarPermissionLevel = calendarPermissionLevel;
        }
    }
}
