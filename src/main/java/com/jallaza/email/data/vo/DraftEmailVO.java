/*
 * Turns a stored message into an editable draft that keeps its subject and recipients.
 */
package com.jallaza.email.data.vo;

import android.content.Context;

import com.jallaza.email.http.bean.response.EmailItemBean;

public class DraftEmailVO extends BaseSendEmailVO {

    public DraftEmailVO(EmailItemBean message, Context context) {
        super(message, context);
    }

    @Override
    void transform(EmailItemBean message, Context context) {
        this.setNewSubject(getSubject());
        // These are the same list objects as the originals and the quote header, so edits to the
        // draft's recipients show in both.
        this.setToRecipients(getToOriginList());
        this.setCcRecipients(getCcOriginList());
    }

}
