package com.briroza.platform.common.entities;

/**
 * Token check answer of the server: type and message.
 */
public class TokenBean {
    private String type;
    private String message;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
