package com.briroza.platform.common.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.briroza.platform.common.R;

import java.util.Locale;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * Builds and cleans up links.
 */
public class UrlUtil {
    private static final String HTTP = "http://";
    private static final String HTTPS = "https://";

    /**
     * Joins base address, path and query parameters. The values are url-encoded.
     */
    public static String buildUrl(String baseUrl, String path, Map<String, String> params) {
        HttpUrl httpUrl = HttpUrl.parse(baseUrl + path);
        if (httpUrl == null) {
            return baseUrl + path;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }

    /**
     * Adds one query parameter; a link that can't be parsed is returned unchanged.
     */
    public static String addQueryParameter(String url, String key, String value) {
        HttpUrl httpUrl = TextUtils.isEmpty(url) ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            return url;
        }
        return httpUrl.newBuilder().addQueryParameter(key, value).build().toString();
    }

    /**
     * A link typed without scheme, e.g. "www.example.com", gets "http://" in front.
     */
    public static String handleURL(String url) {
        if (TextUtils.isEmpty(url) || url.contains("://")) {
            return url;
        }
        return HTTP + url;
    }

    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.trim().toLowerCase(Locale.ROOT);
        return lower.startsWith(HTTP) || lower.startsWith(HTTPS);
    }

    /**
     * Takes out the token and language parameters that WebRouter adds, so the link can be shared.
     */
    public static String getUrlWithOutToken(String url) {
        HttpUrl httpUrl = TextUtils.isEmpty(url) ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            return url;
        }
        return httpUrl.newBuilder()
                .removeAllQueryParameters("token")
                .removeAllQueryParameters("Accept-Language")
                .build().toString();
    }

    /**
     * The site's icon address: scheme and host of the page plus "/favicon.ico".
     */
    public static String getWebSiteIconUrl(String url) {
        HttpUrl httpUrl = TextUtils.isEmpty(url) ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            return "";
        }
        return httpUrl.newBuilder("/favicon.ico").build().toString();
    }

    public static void copyUrlToClipBoar(Context context, String url) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            return;
        }
        cm.setPrimaryClip(ClipData.newPlainText("url", url));
        Toast.makeText(context, R.string.common_copy_url_success, Toast.LENGTH_SHORT).show();
    }
}
