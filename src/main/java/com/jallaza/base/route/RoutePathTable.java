package com.jallaza.base.route;

import android.text.TextUtils;

/**
 * Tells which kind of route a link in a message names: "http" for web pages (http and https),
 * the scheme with its host for app routes ("c3://mail", "c3://calendar"), the scheme alone for
 * other links, and "" for an empty link.
 */
public class RoutePathTable {

    public static String getProtocol(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String lower = url.trim().toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            return "http";
        }
        int schemeEnd = lower.indexOf("://");
        if (schemeEnd < 0) {
            return "";
        }
        int hostEnd = schemeEnd + 3;
        while (hostEnd < lower.length() && "/?#".indexOf(lower.charAt(hostEnd)) < 0) {
            hostEnd++;
        }
        return hostEnd > schemeEnd + 3 ? lower.substring(0, hostEnd) : lower.substring(0, schemeEnd);
    }
}
