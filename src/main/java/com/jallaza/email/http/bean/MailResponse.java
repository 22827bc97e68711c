package com.jallaza.email.http.bean;

/**
 * Envelope of every mail gateway answer: a success flag, the gateway's message, the payload and
 * the time the gateway spent on the mail server.
 */
public class MailResponse<T> {
    private boolean success;
    private String message;
    private T data;
    private String timing;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getTiming() {
        return timing;
    }

    public void setTiming(String timing) {
        this.timing = timing;
    }
}
