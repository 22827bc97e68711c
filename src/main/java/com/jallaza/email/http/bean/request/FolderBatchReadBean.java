/*
 * Request body naming one folder and whether all of its mails should be set unread or read.
 */
package com.jallaza.email.http.bean.request;

/**
 * <pre>
 *     desc   : 批量设置文件夹下的邮件设为已读接口参数类
 * </pre>
 */
public class FolderBatchReadBean {
    private String FolderId;
    /**
     * Left unset, the boolean stays false, so the request then marks the folder's mails as read.
     */
    private boolean SetUnRead;//"SetUnRead": false 表示已读， true表示未读

    public String getFolderId() {
        return FolderId;
    }

    public void setFolderId(String folderId) {
        FolderId = folderId;
    }

    public boolean isSetUnRead() {
        return SetUnRead;
    }

    public void setSetUnRead(boolean setUnRead) {
        SetUnRead = setUnRead;
    }
}
