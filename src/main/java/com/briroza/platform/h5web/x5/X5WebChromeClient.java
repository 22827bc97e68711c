package com.briroza.platform.h5web.x5;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Gives the page's title and progress to the screen, and answers the page's Cordova bridge prompts
 * (exec, bridge mode, poll, init) through the engine's bridge.
 */
public class X5WebChromeClient extends WebChromeClient {
    protected final X5WebViewEngine parentEngine;
    private final TitleReceiver receiver;

    /** The screen that shows the page's title and progress. */
    public interface TitleReceiver {
        void onReceivedTitle(String text);

        void onProgressChanged(int newProgress);

        void onPageLoaded();
    }

    public X5WebChromeClient(X5WebViewEngine parentEngine, TitleReceiver receiver) {
        this.parentEngine = parentEngine;
        this.receiver = receiver;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (receiver != null) {
            receiver.onReceivedTitle(title);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (receiver != null) {
            receiver.onProgressChanged(newProgress);
            if (newProgress >= 100) {
                receiver.onPageLoaded();
            }
        }
    }

    @Override
    public boolean onJsPrompt(WebView view, String origin, String message, String defaultValue, JsPromptResult result) {
        String handled = parentEngine.bridge.promptOnJsPrompt(origin, message, defaultValue);
        if (handled != null) {
            result.confirm(handled);
            return true;
        }
        return false;
    }
}
