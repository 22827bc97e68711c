/*
 * Response for a mail's sender details: Gson maps Id and Sender through their annotations into a
 * string and a nested EmailAddressBean.
 */
package com.jallaza.email.http.bean.response;

import com.google.gson.annotations.SerializedName;

/**
 * <pre>
 *     desc   : 获取邮件的发件人信息接口回参类
 * </pre>
 */
public class EmailAddressesBean {

    @SerializedName("Id")
    private String id;
    @SerializedName("Sender")
    private EmailAddressBean sender;
    private boolean IsFromInteralEmail;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public EmailAddressBean getSender() {
        return sender;
    }

    public void setSender(EmailAddressBean sender) {
        this.sender = sender;
    }

    public boolean isFromInteralEmail() {
        return IsFromInteralEmail;
    }

    public void setFromInteralEmail(boolean fromInteralEmail) {
        IsFromInteralEmail = fromInteralEmail;
    }
}
