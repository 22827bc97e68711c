/*
 * Reads the JSON envelope with Gson in one of two ways. Untyped, data stays in Gson's generic
 * form. Typed through TypeToken.getParameterized, data is built as the given class. Every reader
 * returns null instead of throwing, so callers need only a null check.
 */
package com.jallaza.im.ui.chatting.entities.javabean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.jallaza.im.data.persistence.Message;

/**
 * The envelope of a custom message's customerData: {"type": n, "data": {...}, "uniqueID": "..."}.
 * The from* readers answer null for empty or unreadable content.
 */
public class BaseBean<T> {

    private String type;
    private T data;
    private String uniqueID;

    public static BaseBean fromMessage(String customerData) {
        if (TextUtils.isEmpty(customerData)) {
            return null;
        }
        try {
            // With the raw class, data is not converted to any bean here; the overload that takes
            // dataClass does that.
            return new Gson().fromJson(customerData, BaseBean.class);
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> BaseBean<T> fromMessage(String customerData, Class<T> dataClass) {
        if (TextUtils.isEmpty(customerData)) {
            return null;
        }
        try {
            // getParameterized builds BaseBean<dataClass> at runtime, which BaseBean.class alone
            // cannot express because of type erasure; the cast of the result is unchecked.
            return new Gson().fromJson(customerData, TypeToken.getParameterized(BaseBean.class, dataClass).getType());
        } catch (JsonParseException | IllegalStateException e) {
            // Malformed or mismatched JSON yields null, the same as empty input.
            return null;
        }
    }

    public static <T> BaseBean<T> fromMessage(Message message, Class<T> dataClass) {
        // A null message short-circuits to null, the same result as empty customerData.
        return message == null ? null : fromMessage(message.getCustomerData(), dataClass);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getUniqueID() {
        return uniqueID;
    }

    public void setUniqueID(String uniqueID) {
        this.uniqueID = uniqueID;
    }
}
