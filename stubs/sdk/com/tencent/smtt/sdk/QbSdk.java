/* Stand-in for the Tencent X5 (TBS) browser SDK, which no registry serves: built on android.webkit. */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.webkit.WebStorage;

/** X5 core set-up. The stand-in's core (the system web view and its reader) is always there and counts as loaded. */
public class QbSdk {

    /** Told when the core set-up has ended. */
    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(true);
        }
    }

    /** False: the core is ready and nothing is left to set up. */
    public static boolean unPreInit(Context context) {
        return false;
    }

    public static void clearAllWebViewCache(Context context, boolean includeDiskFiles) {
        android.webkit.WebView webView = new android.webkit.WebView(context);
        webView.clearCache(includeDiskFiles);
        webView.destroy();
        WebStorage.getInstance().deleteAllData();
        android.webkit.CookieManager.getInstance().removeAllCookies(null);
    }
}
