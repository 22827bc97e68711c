/*
 * Opens in-app web pages and file previews by loading their activity classes by name and passing
 * the target in extras. Most entry points first run the URL through getUrlWithToken, which parses
 * it with OkHttp's HttpUrl and appends a "token" and an "Accept-Language" query parameter; an
 * empty or unparsable URL yields null, and the launch stops with a log line. getLanguage turns the
 * current global locale into "zh-cn" or "en". toWebWithoutToken passes the URL on untouched, while
 * toWebFromSplash adds the token only when the user is logged in.
 */
package com.jallaza.base.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.briroza.platform.common.constants.Global;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.framework.utils.XLog;

import java.util.Locale;

import okhttp3.HttpUrl;

public class WebRouter {
    private static final String TAG = "WebRouter";

    /**
     * An empty, null or unparsable URL makes getUrlWithToken return null, so the method logs the
     * raw URL and returns before any class lookup.
     */
    public static void toWeb(Context context, String url) {
        String target = getUrlWithToken(url);
        if (TextUtils.isEmpty(target)) {
            XLog.e(TAG, "url without token:" + url);
            return;
        }
        try {
            Intent intent = new Intent();
            Class clazz = Class.forName("com.briroza.platform.h5web.x5.X5WebActivity");
            intent.setClass(context, clazz);
            intent.putExtra("URL", target);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            XLog.e(TAG, e);
        }
    }

    /**
     * Performs the same steps and sends the same single "URL" extra to X5WebActivity as toWeb.
     */
    public static void toWebWithToken(Context context, String url) {
        String target = getUrlWithToken(url);
        if (TextUtils.isEmpty(target)) {
            XLog.e(TAG, "url without token:" + url);
            return;
        }
        try {
            Intent intent = new Intent();
            Class clazz = Class.forName("com.briroza.platform.h5web.x5.X5WebActivity");
            intent.setClass(context, clazz);
            intent.putExtra("URL", target);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            XLog.e(TAG, e);
        }
    }

    /**
     * Same as toWebWithToken, plus a boolean "with_share" extra set to true.
     */
    public static void toWebWithTokenAndShare(Context context, String url) {
        String target = getUrlWithToken(url);
        if (TextUtils.isEmpty(target)) {
            XLog.e(TAG, "url without token:" + url);
            return;
        }
        try {
            Intent intent = new Intent();
            Class clazz = Class.forName("com.briroza.platform.h5web.x5.X5WebActivity");
            intent.setClass(context, clazz);
            intent.putExtra("URL", target);
            intent.putExtra("with_share", true);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            XLog.e(TAG, e);
        }
    }

    /**
     * Only an empty check is made; the URL is neither parsed nor given a token or language
     * parameter, so an unparsable string still reaches WebNewActivity.
     */
    public static void toWebWithoutToken(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent();
            Class clazz = Class.forName("com.briroza.platform.h5web.WebNewActivity");
            intent.setClass(context, clazz);
            intent.putExtra("URL", url);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            XLog.e(TAG, e);
        }
    }

    /**
     * Appends the token like toWeb but opens WebNewActivity instead of X5WebActivity.
     */
    public static void toWebForSign(Context context, String url) {
        String target = getUrlWithToken(url);
        if (TextUtils.isEmpty(target)) {
            XLog.e(TAG, "url without token:" + url);
            return;
        }
        try {
            Intent intent = new Intent();
            Class clazz = Class.forName("com.briroza.platform.h5web.WebNewActivity");
            intent.setClass(context, clazz);
            intent.putExtra("URL", target);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            XLog.e(TAG, e);
        }
    }

    /**
     * 来自启动页
     * 如果登录 携带token
     * 未登录 不携带token
     *
     * @param context context
     * @param url     url to web
     * @param isLogin 是否已登录
     */
    public static void toWebFromSplash(Context context, String url, boolean isLogin) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String target;
        if (isLogin) {
            target = getUrlWithToken(url);
        } else {
            // Logged-out path: only Accept-Language is appended, and an unparsable URL gives null,
            // which returns silently below without logging.
            HttpUrl httpUrl = HttpUrl.parse(url);
            target = null == httpUrl ? null : httpUrl.newBuilder()
                    .addQueryParameter("Accept-Language", getLanguage()).toString();
        }
        if (TextUtils.isEmpty(target)) {
            return;
        }
        try {
            Intent intent = new Intent();
            Class clazz = Class.forName("com.briroza.platform.h5web.x5.X5WebActivity");
            intent.setClass(context, clazz);
            intent.putExtra("URL", target);
            // The splash origin and the login flag travel as extras so the web screen receives
            // both.
            intent.putExtra("from_splash", true);
            intent.putExtra("is_login", isLogin);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            XLog.e(TAG, e);
        }
    }


    /**
     * The request code is fixed at 22, so the result arrives in the activity's onActivityResult
     * under 22 whatever the caller needs.
     */
    public static void openFileByX5ForResult(Activity activity, String filePath, boolean edit, boolean hideWater) {
        try {
            Intent intent = new Intent();
            Class clazz = Class.forName("com.briroza.platform.common.filepreview.X5FileDisplayActivity");
            intent.setClass(activity, clazz);
            intent.putExtra("filePath", filePath);
            intent.putExtra("edit", edit);
            intent.putExtra("hideWater", hideWater);
            activity.startActivityForResult(intent, 22);
        } catch (ClassNotFoundException e) {
            XLog.e(TAG, e);
        }
    }


    /**
     * Sends only filePath, with no edit or hideWater flags, and expects no result.
     */
    public static void openFileByX5(Context context, String filePath) {
        try {
            Intent intent = new Intent();
            Class clazz = Class.forName("com.briroza.platform.common.filepreview.X5FileDisplayActivity");
            intent.setClass(context, clazz);
            intent.putExtra("filePath", filePath);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            XLog.e(TAG, e);
        }
    }

    /**
     * 获取添加了 token 参数的链接
     * 失败时需要做异常处理
     *
     * @param url String
     * @return 如果url为空或无效 返回null
     */
    public static String getUrlWithToken(String url) {
        if (TextUtils.isEmpty(url)) {
            XLog.e(TAG, "url is empty");
            return null;
        } else {
            HttpUrl httpUrl = HttpUrl.parse(url);
            if (null == httpUrl) {
                XLog.e(TAG, "url invalid:" + url);
                return null;
            } else {
                // addQueryParameter appends rather than replaces, so a URL whose query is "a=1"
                // becomes "a=1&token=<openFire token>&Accept-Language=en", and a URL that already
                // carries a token ends up with two; values are percent-encoded by the builder.
                return httpUrl.newBuilder()
                        .addQueryParameter("token", CommonHelper.getLoginConfig().getmUserInfo().getOpenFireToken())
                        .addQueryParameter("Accept-Language", getLanguage())
                        .build().toString();
            }
        }
    }

    public static String getLanguage() {
        // Only the language codes are compared: SIMPLIFIED_CHINESE.getLanguage() is "zh", so a
        // Traditional Chinese locale such as zh-TW also yields "zh-cn", and every other language
        // yields "en".
        return Locale.SIMPLIFIED_CHINESE.getLanguage().equals(Global.getsLocale().getLanguage()) ? "zh-cn" : "en";
    }


}
