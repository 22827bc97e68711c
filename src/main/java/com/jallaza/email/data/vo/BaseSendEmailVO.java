/*
 * Extends the base email values with the state needed to compose an outgoing message: editable To
 * and Cc lists, a new subject, a quote header and quoted HTML. The constructor runs in a fixed
 * order: base fields, then quote header, then the subclass transform, then the quoted content.
 */
package com.jallaza.email.data.vo;

import android.content.Context;

import com.jallaza.email.http.bean.response.EmailItemBean;
import com.jallaza.email.util.ContentMessageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 可发送邮件的VO
 */
public abstract class BaseSendEmailVO extends BaseEmailVO {
    /**
     * 收件人
     */
    private List<EmailAddressVO> toRecipients = new ArrayList<>();
    /**
     * 抄送人
     */
    private List<EmailAddressVO> ccRecipients = new ArrayList<>();
    /**
     * 转换后Subject
     */
    private String newSubject;

    private QuoteHtmlMessageVO quoteHtmlMessageDO;

    private String quotedContent;

    BaseSendEmailVO(EmailItemBean message, Context context) {
        super(message);

        // The header takes the original subject, time, sender and recipient lists as the same
        // objects, before transform runs, so it describes the source message.
        quoteHtmlMessageDO = new QuoteHtmlMessageVO(getSubject(), getSentTime(), getSenderList(),
                getToOriginList(), getCcOriginList());

        // This class's field initialisers have already set both recipient lists to empty lists, so
        // a transform that sets nothing leaves them empty, not null.
        transform(message, context);

        // Built from the base htmlBody, which may be null when the source had no body text.
        this.setQuotedContent(ContentMessageHelper.buildDraftHtml(getHtmlBody()));
    }

    abstract void transform(EmailItemBean message, Context context);


    public String getNewSubject() {
        return newSubject;
    }

    public void setNewSubject(String newSubject) {
        this.newSubject = newSubject;
    }

    public QuoteHtmlMessageVO getQuoteHtmlMessageDO() {
        return quoteHtmlMessageDO;
    }

    public void setQuoteHtmlMessageDO(QuoteHtmlMessageVO quoteHtmlMessageDO) {
        this.quoteHtmlMessageDO = quoteHtmlMessageDO;
    }

    public String getQuotedContent() {
        return quotedContent;
    }

    protected void initDefaultSignature() {
        // Prefixes the original subject, e.g. Hello becomes Fwd:Hello. During construction the
        // subject is never null, so the text null cannot appear.
        String subject = "Fwd:" + getSubject();
        setNewSubject(subject);
    }

    public void setQuotedContent(String quotedContent) {
        this.quotedContent = quotedContent;
    }

    public List<EmailAddressVO> getToRecipients() {
        return toRecipients;
    }

    public void setToRecipients(List<EmailAddressVO> toRecipients) {
        this.toRecipients = toRecipients;
    }

    public List<EmailAddressVO> getCcRecipients() {
        return ccRecipients;
    }

    public void setCcRecipients(List<EmailAddressVO> ccRecipients) {
        this.ccRecipients = ccRecipients;
    }
}
