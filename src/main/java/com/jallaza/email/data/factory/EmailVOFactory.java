/*
 * Builds the outgoing-mail view object for a reply, reply-all, forward or draft from a received
 * mail item, choosing the subclass by an integer type code.
 */
package com.jallaza.email.data.factory;

import android.content.Context;

import com.jallaza.email.data.vo.BaseSendEmailVO;
import com.jallaza.email.data.vo.DraftEmailVO;
import com.jallaza.email.data.vo.ForwardEmailVO;
import com.jallaza.email.data.vo.ReplyAllEmailVO;
import com.jallaza.email.data.vo.ReplyEmailVO;
import com.jallaza.email.http.bean.response.EmailItemBean;

public class EmailVOFactory {

    public BaseSendEmailVO create(int sendEmailType, EmailItemBean emailItemBean, Context context) {
        BaseSendEmailVO baseSendEmailVO = null;
        switch (sendEmailType) {
            // 回复
            case 222:
                baseSendEmailVO = new ReplyEmailVO(emailItemBean, context);
                break;
            // 回复全部
            case 333:
                baseSendEmailVO = new ReplyAllEmailVO(emailItemBean, context);
                break;
            // 转发
            case 444:
                baseSendEmailVO = new ForwardEmailVO(emailItemBean, context);
                break;
            // 草稿
            case 555:
                baseSendEmailVO = new DraftEmailVO(emailItemBean, context);
                break;

        }
        // Any code other than 222, 333, 444 or 555 matches no case, so null is returned and
        // callers must check for it.
        return baseSendEmailVO;
    }

}
