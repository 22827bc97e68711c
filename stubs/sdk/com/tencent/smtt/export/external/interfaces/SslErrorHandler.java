/* Stand-in for the Tencent X5 (TBS) browser SDK, which no registry serves: built on android.webkit. */
package com.tencent.smtt.export.external.interfaces;

/** Lets the client go on with or cancel a load that had a certificate error. */
public interface SslErrorHandler {
    void proceed();

    void cancel();
}
