package com.jallaza.im.ui.group.bean;

/**
 * The server's answer to joining a group by its QR code.
 */
public class JoinGroupResponse {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
