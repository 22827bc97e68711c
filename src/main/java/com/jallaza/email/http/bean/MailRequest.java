package com.jallaza.email.http.bean;

/**
 * Envelope of the mail gateway's typed requests: the payload goes under "data".
 */
public class MailRequest<T> {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
