/*
 * Pairs one mail id with a list of EmailAddressBean entries holding its addresses.
 */
package com.jallaza.email.http.bean.response;

import java.util.List;

/**
 * <pre>
 *     desc   : 邮件收件人和抄送人信息
 * </pre>
 */
public class EmailRecipientsAddrBean {

    private String Id;
    private List<EmailAddressBean> RecipientsEmailAddresses;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public List<EmailAddressBean> getRecipientsEmailAddresses() {
        return RecipientsEmailAddresses;
    }

    public void setRecipientsEmailAddresses(List<EmailAddressBean> RecipientsEmailAddresses) {
        this.RecipientsEmailAddresses = RecipientsEmailAddresses;
    }
}
