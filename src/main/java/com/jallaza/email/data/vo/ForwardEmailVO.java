/*
 * Builds a forward of a message. Only the new subject is set, with the Fwd: prefix, and both
 * recipient lists stay empty.
 */
package com.jallaza.email.data.vo;

import android.content.Context;

import com.jallaza.email.http.bean.response.EmailItemBean;

public class ForwardEmailVO extends BaseSendEmailVO {

    public ForwardEmailVO(EmailItemBean item, Context context) {
        super(item, context);
    }

    @Override
    void transform(EmailItemBean item, Context context) {
        initDefaultSignature();
    }


}
