/* Stand-in for the Tencent X5 (TBS) browser SDK, which no registry serves: built on android.webkit. */
package com.tencent.smtt.export.external.interfaces;

/** The answer to a page's prompt(). */
public interface JsPromptResult {
    void confirm(String result);

    void cancel();
}
