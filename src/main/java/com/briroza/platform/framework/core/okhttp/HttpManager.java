package com.briroza.platform.framework.core.okhttp;

import com.briroza.platform.common.entities.LoginInfo;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.framework.core.okhttp.callback.Callback;
import com.briroza.platform.framework.core.okhttp.callback.FileCallBack;

import okhttp3.MediaType;

/**
 * Short forms of the OkHttpUtils requests the app sends: JSON gets and posts, with or without the
 * login token headers, and file downloads.
 */
public class HttpManager {
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");

    private HttpManager() {
    }

    /** The login token sent in the "token" and "userCenterToken" headers; "" when not logged in. */
    static String getToken() {
        LoginInfo info = CommonHelper.getLoginConfig();
        String token = info == null || info.getmUserInfo() == null ? null : info.getmUserInfo().getOpenFireToken();
        return token == null ? "" : token;
    }

    public static <T> void getJson(String url, Callback<T> callback) {
        OkHttpUtils.get().url(url).build().execute(callback);
    }

    public static <T> void getJsonWithToken(String url, Callback<T> callback) {
        OkHttpUtils.get().withToken().url(url).build().execute(callback);
    }

    public static <T> void postJson(String url, String json, Callback<T> callback) {
        OkHttpUtils.post().url(url).content(json).mediaType(JSON).build().execute(callback);
    }

    public static <T> void postJsonWithToken(String url, String json, Callback<T> callback) {
        OkHttpUtils.postStringWithToken().url(url).content(json).mediaType(JSON).build().execute(callback);
    }

    /** timeout in milliseconds for connect, read and write. */
    public static <T> void postJsonWithToken(String url, String json, int timeout, Callback<T> callback) {
        OkHttpUtils.postStringWithToken().url(url).content(json).mediaType(JSON).timeout(timeout)
                .build().execute(callback);
    }

    /** The tag lets OkHttpUtils.cancelTag stop the call. */
    public static <T> void postJsonWithTokenAddTag(String url, String json, Object tag, Callback<T> callback) {
        OkHttpUtils.postStringWithToken().url(url).tag(tag).content(json).mediaType(JSON).build().execute(callback);
    }

    public static void downloadFile(String url, FileCallBack callback) {
        OkHttpUtils.get().url(url).build().execute(callback);
    }

    public static void downloadFileWithTag(Object tag, String url, FileCallBack callback) {
        OkHttpUtils.get().url(url).tag(tag).build().execute(callback);
    }
}
