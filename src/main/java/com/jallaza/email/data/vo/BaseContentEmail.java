/*
 * Fills the shared email fields, then calls the subclass hook transform on the same message.
 */
package com.jallaza.email.data.vo;

import com.jallaza.email.http.bean.response.EmailItemBean;

public abstract class BaseContentEmail extends BaseEmailVO {

    BaseContentEmail(EmailItemBean message) {
        super(message);

        transform(message);
    }

    abstract void transform(EmailItemBean message);

}
