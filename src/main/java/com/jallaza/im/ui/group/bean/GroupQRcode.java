/*
 * Holder of two strings, a code and a data string, set and read through plain accessors with no
 * checks.
 */
package com.jallaza.im.ui.group.bean;

/**
 * A group's QR code data.
 */
public class GroupQRcode {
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
