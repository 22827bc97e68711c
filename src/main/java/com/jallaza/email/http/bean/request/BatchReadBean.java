/*
 * Request body for marking a batch of mails read or unread, where one Read flag applies to every
 * id in the list.
 */
package com.jallaza.email.http.bean.request;

import java.util.List;

/**
 * <pre>
 *     desc   : 批量设置已读/未读接口参数
 * </pre>
 */
public class BatchReadBean {
    private boolean Read;//true为已读，false为未读
    /**
     * Capitalised names are kept as the request keys; renaming a field changes the request if it
     * is sent by field name.
     */
    private List<String> EmailIds;

    public boolean isRead() {
        return Read;
    }

    public void setRead(boolean read) {
        Read = read;
    }

    public List<String> getEmailIds() {
        return EmailIds;
    }

    public void setEmailIds(List<String> emailIds) {
        EmailIds = emailIds;
    }
}
