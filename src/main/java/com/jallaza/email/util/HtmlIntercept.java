/*
 * Rewrites image source attributes in an HTML string by splitting on a literal marker and joining
 * the pieces back together. addCid puts a "cid:" prefix on each src=" value that is not already
 * http, cid: or data:; removeCid turns each src="cid: back into src="; removeAmp deletes each
 * "amp;". Each method returns its input unchanged when it is null, empty or lacks the marker.
 */
package com.jallaza.email.util;

import android.text.TextUtils;

public class HtmlIntercept {

    /**
     * Only double-quoted src attributes match, so single-quoted or unquoted values are never
     * rewritten.
     */
    private static final String SRC = "src=\"";
    private static final String SRC_CID = SRC + "cid:";
    private static final String HTTP = "http";
    private static final String HTTPS = "https";
    private static final String AMP= "amp;";

    /**
     * 给需要加cid的地方加cid
     */
    public static String addCid(String htmlStr) {
        if (!TextUtils.isEmpty(htmlStr) && htmlStr.contains(SRC)) {
            String[] htmls = htmlStr.split(SRC);
            if (htmls.length > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < htmls.length; i++) {
                    String key = htmls[i];
                    // Piece 0 is the text before the first marker, so no marker goes in front of
                    // it; for <img src="a.png"> the pieces are <img and a.png">, and the second
                    // gets src="cid: back, giving <img src="cid:a.png">.
                    if (i != 0) {
                        if (key.startsWith(HTTP) || key.startsWith(HTTPS) || key.startsWith("cid:") || key.startsWith("data:")) {
                            stringBuilder.append(SRC);
                        } else {
                            stringBuilder.append(SRC_CID);
                        }
                    }
                    stringBuilder.append(htmls[i]);
                }
                htmlStr = stringBuilder.toString();
            }
        }
        return htmlStr;
    }

    /**
     * 移除cid
     */
    public static String removeCid(String htmlStr) {
        if (!TextUtils.isEmpty(htmlStr) && htmlStr.contains(SRC_CID)) {
            String[] htmls = htmlStr.split(SRC_CID);
            if (htmls.length > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < htmls.length; i++) {
                    stringBuilder.append(htmls[i]);
                    // The marker goes back between pieces but not after the last one, so <img
                    // src="cid:a.png"> becomes <img src="a.png">.
                    if (i != htmls.length - 1) {
                        stringBuilder.append(SRC);
                    }
                }
                htmlStr = stringBuilder.toString();
            }
        }
        return htmlStr;
    }

    /**
     * 去除amp
     */
    public static String removeAmp(String htmlStr) {
        // Drops every "amp;", so "&amp;" becomes "&".
        if (!TextUtils.isEmpty(htmlStr) && htmlStr.contains(AMP)) {
            String[] htmls = htmlStr.split(AMP);
            if (htmls.length > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < htmls.length; i++) {
                    stringBuilder.append(htmls[i]);
                    if (i != htmls.length - 1) {
                        stringBuilder.append("");
                    }
                }
                htmlStr = stringBuilder.toString();
            }
        }
        return htmlStr;
    }
}
