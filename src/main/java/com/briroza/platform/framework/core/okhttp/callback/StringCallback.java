/*
 * Reads an OkHttp response body as text and returns it. The one exception is a JSON object whose
 * type is "0" and which has a message: that starts a forced logout with the message and returns an
 * empty string.
 */
package com.briroza.platform.framework.core.okhttp.callback;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.briroza.platform.common.entities.TokenBean;
import com.briroza.platform.framework.utils.XLog;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * [有网络请求时使用的回调]
 */
public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response) throws IOException {
        // The body can be read only once, so every later step works on this string.
        String string = response.body().string();
        String tag = "StringCallback";
        Log.d(tag, "responseStr:" + string);

        // Text that is not a JSON object is logged and returned unchanged.
        try {
            new JSONObject(string);
        } catch (JSONException e) {
            XLog.e(e);
            return string;
        }

        TokenBean tokenBean = JSON.parseObject(string, TokenBean.class);

        if (tokenBean != null && tokenBean.getMessage() != null
                && tokenBean.getType() != null
                && "0".equalsIgnoreCase(tokenBean.getType())) {
            // 退出
            ForceQuit.quit(tokenBean.getMessage());
            // Callers get "" rather than the server's logout payload.
            string = "";
        }
        return string;
    }
}
