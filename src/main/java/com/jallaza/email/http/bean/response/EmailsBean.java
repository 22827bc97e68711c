/*
 * One page of the mail list read from JSON, with Total, Page and Rows bound by their
 * @SerializedName keys.
 */
package com.jallaza.email.http.bean.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * <pre>
 *     desc   : 邮件列表分页结果
 * </pre>
 */
public class EmailsBean {
    @SerializedName("Total")
    private int total;
    @SerializedName("Page")
    private int page;
    /**
     * Null rather than empty when the answer has no Rows key, so callers must check it before
     * iterating over the mails.
     */
    @SerializedName("Rows")
    private List<EmailItemBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public List<EmailItemBean> getRows() {
        return rows;
    }

    public void setRows(List<EmailItemBean> rows) {
        this.rows = rows;
    }
}
