/*
 * Request body for listing or searching mails, built in three levels. A caller fills a
 * QueryDataBean with the folder and search conditions, sets it on a DataBean together with Page,
 * Rows, Sidx and Sord, and then sets that DataBean on the outer object, which holds it under data.
 * Any part left unset stays null, or 0 for the int fields.
 */
package com.jallaza.email.http.bean.request;

/**
 * <pre>
 *     desc   : 邮件列表/搜索接口参数，条件放在 data.QueryData 下
 * </pre>
 */
public class ParamsEamils {
    /**
     * Null until setData is called; the conditions and paging all live inside it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private QueryDataBean QueryData;
        /**
         * Paging settings as plain ints with no checks here; both read as 0 when never set.
         */
        private int Page;
        private int Rows;
        /**
         * Sort field and direction travel as free text; nothing here limits them to known values.
         */
        private String Sidx;//排序字段
        private String Sord;//asc / desc

        public QueryDataBean getQueryData() {
            return QueryData;
        }

        public void setQueryData(QueryDataBean queryData) {
            QueryData = queryData;
        }

        public int getPage() {
            return Page;
        }

        public void setPage(int page) {
            Page = page;
        }

        public int getRows() {
            return Rows;
        }

        public void setRows(int rows) {
            Rows = rows;
        }

        public String getSidx() {
            return Sidx;
        }

        public void setSidx(String sidx) {
            Sidx = sidx;
        }

        public String getSord() {
            return Sord;
        }

        public void setSord(String sord) {
            Sord = sord;
        }

        public static class QueryDataBean {
            /**
             * Id of the folder whose mails are listed or searched.
             */
            private String ParentFolderId;
            /**
             * Left at 0 unless set, so only an explicit setFlag call changes which mails the query
             * covers.
             */
            private int Flag;//1 只查星标邮件
            /**
             * FuzzyCondition, Subject, DisplayTo and Sender are search texts; any one not set
             * stays null.
             */
            private String FuzzyCondition;
            private String Subject;
            private String DisplayTo;
            private String Sender;

            public String getParentFolderId() {
                return ParentFolderId;
            }

            public void setParentFolderId(String parentFolderId) {
                ParentFolderId = parentFolderId;
            }

            public int getFlag() {
                return Flag;
            }

            public void setFlag(int flag) {
                Flag = flag;
            }

            public String getFuzzyCondition() {
                return FuzzyCondition;
            }

            public void setFuzzyCondition(String fuzzyCondition) {
                FuzzyCondition = fuzzyCondition;
            }

            public String getSubject() {
                return Subject;
            }

            public void setSubject(String subject) {
                Subject = subject;
            }

            public String getDisplayTo() {
                return DisplayTo;
            }

            public void setDisplayTo(String displayTo) {
                DisplayTo = displayTo;
            }

            public String getSender() {
                return Sender;
            }

            public void setSender(String sender) {
                Sender = sender;
            }
        }
    }
}
