/*
 * Builds a reply: it sets the prefixed subject and uses the original To list object itself as To,
 * while Cc stays empty.
 */
package com.jallaza.email.data.vo;

import android.content.Context;

import com.jallaza.email.http.bean.response.EmailItemBean;

public class ReplyEmailVO extends BaseSendEmailVO {

    public ReplyEmailVO(EmailItemBean message, Context context) {
        super(message, context);
    }

    @Override
    void transform(EmailItemBean message, Context context) {
        initDefaultSignature();

        setToRecipients(getToOriginList());
    }

}
