/*
 * One mail address read from JSON under the keys Name and Address, either of which may be null.
 */
package com.jallaza.email.http.bean.response;

import com.google.gson.annotations.SerializedName;

/**
 * <pre>
 *     desc   : 邮件地址（发件人/收件人/抄送人）
 * </pre>
 */
public class EmailAddressBean {
    @SerializedName("Name")
    private String name;
    @SerializedName("Address")
    private String address;

    public EmailAddressBean() {
    }

    /**
     * Address comes first here and name second, the reverse of the field order, so callers must
     * pass them in that order.
     */
    public EmailAddressBean(String address, String name) {
        this.address = address;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
