/*
 * Request for setting a star flag on an item: UserId and Token sit at the top level, while the
 * target id, status, flag date range and start and end dates go into the nested data object.
 * Callers fill a DataBean and pass it to setData; the outer class does no checks of its own.
 */
package com.jallaza.email.http.bean.request;

/**
 * <pre>
 *     desc   : 设置星标接口参数类
 * </pre>
 */
public class StarSettingBean {
    private String UserId;
    private String Token;
    private DataBean data;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Id : 设置星标的对象Id
         */

        private String Id;
        /**
         * Status and FlagDateRange are plain integer codes whose meanings this class does not
         * define; when unset they stay 0.
         */
        private int Status;
        private int FlagDateRange;
        /**
         * Start and end dates are kept as strings, so their format is whatever the caller writes;
         * nothing here parses or compares them.
         */
        private String StartDate;
        private String EndDate;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public int getFlagDateRange() {
            return FlagDateRange;
        }

        public void setFlagDateRange(int FlagDateRange) {
            this.FlagDateRange = FlagDateRange;
        }

        public String getStartDate() {
            return StartDate;
        }

        public void setStartDate(String StartDate) {
            this.StartDate = StartDate;
        }

        public String getEndDate() {
            return EndDate;
        }

        public void setEndDate(String EndDate) {
            this.EndDate = EndDate;
        }
    }
}
