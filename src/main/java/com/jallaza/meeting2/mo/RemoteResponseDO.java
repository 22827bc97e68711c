package com.jallaza.meeting2.mo;

/**
 * Reply envelope of the meeting server's JSON calls: code ("success" on success), message and data.
 */
public class RemoteResponseDO<T> {

    private String code;
    private String message;
    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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
}
