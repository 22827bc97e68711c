/*
 * Carries three values for a request that removes an attachment from a mail still waiting to be
 * sent: the mail id, the attachment id and a meeting flag, each with a plain getter and setter.
 */
package com.jallaza.email.http.bean.request;

/**
 * <pre>
 *     desc   : 删除待发送邮件的附件接口参数实体类
 * </pre>
 */
public class DeleteAttachBean {
    private String EmailId;
    private String AttachmentId;
    /**
     * IsMeeting stays false unless setIsMeeting is called, so a caller that never sets it sends
     * false.
     */
    private boolean IsMeeting;

    public String getEmailId() {
        return EmailId;
    }

    public void setEmailId(String emailId) {
        EmailId = emailId;
    }

    public String getAttachmentId() {
        return AttachmentId;
    }

    public void setAttachmentId(String attachmentId) {
        AttachmentId = attachmentId;
    }

    public boolean isIsMeeting() {
        return IsMeeting;
    }

    public void setIsMeeting(boolean meeting) {
        IsMeeting = meeting;
    }
}
