/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics), which no registry serves. It keeps the
 * page sessions it is told about on this device (there is no statistics service to send them to).
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
    private static boolean sEncrypt;
    private static final List<String> sSessions = new ArrayList<>();
    private static String sPage;
    private static long sResumedAt;

    public static void enableEncrypt(boolean encrypt) {
        sEncrypt = encrypt;
    }

    public static synchronized void onResume(Context context) {
        sPage = context.getClass().getName();
        sResumedAt = System.currentTimeMillis();
    }

    /** Ends the page's session and keeps it as "page:milliseconds". */
    public static synchronized void onPause(Context context) {
        String page = context.getClass().getName();
        if (page.equals(sPage)) {
            sSessions.add(page + ":" + (System.currentTimeMillis() - sResumedAt));
            sPage = null;
        }
    }

    public static synchronized List<String> getSessions() {
        return new ArrayList<>(sSessions);
    }
}
