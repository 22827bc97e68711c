/* Stand-in for the Tencent X5 (TBS) browser SDK, which no registry serves: built on android.webkit. */
package com.tencent.smtt.export.external.interfaces;

/** The chrome client's callback types. */
public interface IX5WebChromeClient {

    /** Told when the page's full-screen view is to be closed. */
    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
