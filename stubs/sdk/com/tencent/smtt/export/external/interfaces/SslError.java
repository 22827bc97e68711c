/* Stand-in for the Tencent X5 (TBS) browser SDK, which no registry serves: built on android.webkit. */
package com.tencent.smtt.export.external.interfaces;

/** A certificate error of a page load. */
public interface SslError {
    int getPrimaryError();

    String getUrl();
}
