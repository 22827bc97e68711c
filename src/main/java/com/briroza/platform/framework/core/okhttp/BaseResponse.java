package com.briroza.platform.framework.core.okhttp;

/**
 * The server's answer envelope: {"code": "success" or an error code, "message": ..., "data": ...}.
 */
public class BaseResponse<T> {
    public static final String SUCCESS = "success";

    private String code;
    private String message;
    private T data;

    /** True when code is "success". */
    public boolean isSussess() {
        return SUCCESS.equals(code);
    }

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
