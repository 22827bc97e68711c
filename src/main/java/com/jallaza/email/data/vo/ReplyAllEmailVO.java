/*
 * Builds a reply-all. It sets the prefixed subject, and takes To and Cc from the original lists
 * minus the signed-in user's own address.
 */
package com.jallaza.email.data.vo;

import android.content.Context;

import com.jallaza.email.http.bean.response.EmailItemBean;
import com.briroza.platform.common.helper.CommonHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReplyAllEmailVO extends BaseSendEmailVO {

    public ReplyAllEmailVO(EmailItemBean message, Context context) {
        super(message, context);
    }

    @Override
    void transform(EmailItemBean message, Context context) {
        initDefaultSignature();

        // The lists returned are copies, so getToOriginList, getCcOriginList and the
        // quote header keep the self address.
        setToRecipients(getEmailAddressVOListExceptSelf(getToOriginList()));
        setCcRecipients(getEmailAddressVOListExceptSelf(getCcOriginList()));
    }

    // 从列表中移除当前登录用户自己的地址（仅第一个匹配项）
    private List<EmailAddressVO> getEmailAddressVOListExceptSelf(List<EmailAddressVO> emailAddressList) {
        String selfEmailAddress = CommonHelper.getLoginConfig().getmUserInfo().getMail().toLowerCase();

        List<EmailAddressVO> returnList;
        // A null list gives a new empty list rather than null, so the recipient fields are never
        // null.
        if (emailAddressList == null) {
            returnList = new ArrayList<>();
            return returnList;
        }

        returnList = new ArrayList<>(emailAddressList);
        for(Iterator<EmailAddressVO> iterator = returnList.iterator();iterator.hasNext();){
            EmailAddressVO addessVO = iterator.next();
            if(selfEmailAddress.equals(addessVO.getAddress().toLowerCase())){
                iterator.remove();
                // Stopping after the first removal keeps any duplicate self entry, e.g. [a, me,
                // me] becomes [a, me].
                break;
            }
        }

        return returnList;
    }

}
