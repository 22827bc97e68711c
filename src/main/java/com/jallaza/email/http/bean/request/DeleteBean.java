/*
 * Request body for deleting mails in a batch, where one DeleteMode applies to every id in
 * EmailIds.
 */
package com.jallaza.email.http.bean.request;

import java.util.List;

/**
 * <pre>
 *     desc   : 删除邮件接口参数，DeleteMode 0 为彻底删除，2 为移到已删除
 * </pre>
 */
public class DeleteBean {
    /**
     * Both fields keep their request key spelling, so renaming one changes what is sent when
     * serialised by field name.
     */
    private int DeleteMode;
    private List<String> EmailIds;

    public int getDeleteMode() {
        return DeleteMode;
    }

    public void setDeleteMode(int deleteMode) {
        DeleteMode = deleteMode;
    }

    public List<String> getEmailIds() {
        return EmailIds;
    }

    public void setEmailIds(List<String> emailIds) {
        EmailIds = emailIds;
    }
}
