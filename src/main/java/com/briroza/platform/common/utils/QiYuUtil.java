/*
 * Sends the logged-in user's details to the QiYu SDK and opens its service chat screen. login
 * builds a JSON array of key/value items, with a shown label only for department, and stores it
 * with the employee id as the user id. startChat opens the chat with a title taken from resources.
 */
package com.briroza.platform.common.utils;

import android.content.Context;

import com.briroza.platform.common.R;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.framework.utils.XLog;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The QiYu customer-service chat: who the visitor is, and opening the chat.
 */
public class QiYuUtil {
    private static final String TAG = "QiYuUtil";

    /**
     * Hands the logged-in user to QiYu, so the service staff see name, mail, phone and department.
     */
    public static void login(UserInfo userInfo, Context context) {
        if (userInfo == null) {
            return;
        }
        YSFUserInfo ysfUserInfo = new YSFUserInfo();
        ysfUserInfo.userId = userInfo.getEmpId();
        JSONArray data = new JSONArray();
        try {
            // A failure on any item is only logged; the items added before it are still sent.
            data.put(item("real_name", userInfo.getDisplayName(), null));
            data.put(item("email", userInfo.getMail(), null));
            data.put(item("mobile_phone", userInfo.getMphone(), null));
            data.put(item("department", userInfo.getDepartmentName(),
                    context.getString(R.string.common_qiyu_department)));
        } catch (JSONException e) {
            XLog.e(TAG, e);
        }
        ysfUserInfo.data = data.toString();
        Unicorn.setUserInfo(ysfUserInfo);
    }

    public static void startChat(Context context) {
        String title = context.getString(R.string.common_qiyu_title);
        // The calling context's class name is passed as the chat's source, together with the
        // title.
        ConsultSource source = new ConsultSource(context.getClass().getName(), title, null);
        Unicorn.openServiceActivity(context, title, source);
    }

    private static JSONObject item(String key, String value, String label) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("key", key);
        // Null values become empty strings, so every item carries a value; a user without mail
        // gives {"key":"email","value":""}.
        object.put("value", value == null ? "" : value);
        if (label != null) {
            object.put("label", label);
        }
        return object;
    }
}
