package com.jallaza.im.ui.group.bean;

/**
 * Whether the user already is in a group (for joining by QR code).
 */
public class HasJoinBean {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

}
