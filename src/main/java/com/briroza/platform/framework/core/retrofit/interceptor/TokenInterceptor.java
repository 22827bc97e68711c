/*
 * Adds the logged-in user's token to every outgoing request and watches for HTTP 401 replies,
 * which start a forced logout with a fixed message. The request is rebuilt with a JSON content
 * type and the token under two header names. The method and body stay the same.
 */
package com.briroza.platform.framework.core.retrofit.interceptor;

import android.support.annotation.NonNull;

import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.framework.core.okhttp.callback.ForceQuit;
import com.briroza.platform.framework.utils.XLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * retrofit添加Header token
 */
public class TokenInterceptor implements Interceptor {
    private final static int COOKIE_TIME_OUT_CODE = 401;
    private static final String TAG = TokenInterceptor.class.getSimpleName();
    private static final String COOKIE_TIME_OUT = "用户认证信息已过期，请重新登录！";

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // Needs the login config and its user info to be non-null. A missing token is sent as an
        // empty header value.
        String openFireToken = CommonHelper.getLoginConfig().getmUserInfo().getOpenFireToken();
        if (openFireToken == null){
            openFireToken = "";
        }
        // header() replaces any value already set under the same name.
        Request request = originalRequest.newBuilder()
                .header("Content-Type", "application/json")
                .header("token", openFireToken)
                .header("userCenterToken", openFireToken)
                .method(originalRequest.method(), originalRequest.body())
                .build();
        Response response = null;
        // Network errors are logged and rethrown, so the caller's stream still receives the
        // failure.
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            XLog.e(TAG, e);
            throw e;
        }
        // The 401 response is still returned to the caller after the logout starts.
        if (response != null && response.code() == COOKIE_TIME_OUT_CODE) {
            ForceQuit.quit(COOKIE_TIME_OUT);
            XLog.e(TAG, "[返回 " + COOKIE_TIME_OUT_CODE + " request] ==" + request.url());
        }
        return response;
    }
}
