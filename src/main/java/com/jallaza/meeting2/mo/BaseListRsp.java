/*
 * Has the same code and message as RemoteResponseDO but types data as a list of T, so a list reply
 * parses without an extra wrapper. data stays null when the reply has none.
 */
package com.jallaza.meeting2.mo;

import java.util.List;

/**
 * Reply envelope whose data is a list.
 */
public class BaseListRsp<T> {

    private String code;
    private String message;
    private List<T> data;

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

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
