package com.briroza.platform.h5web.x5;

import android.graphics.Bitmap;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Passes the X5 page events on to Cordova's web view: a new page resets the JS bridge, navigation goes
 * through Cordova's allow lists and plugins.
 */
public class X5WebViewClient extends WebViewClient {
    protected final X5WebViewEngine parentEngine;

    public X5WebViewClient(X5WebViewEngine parentEngine) {
        this.parentEngine = parentEngine;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return parentEngine.client.onNavigationAttempt(url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        parentEngine.bridge.reset();
        parentEngine.client.onPageStarted(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        parentEngine.client.onPageFinishedLoading(url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        parentEngine.client.clearLoadTimeoutTimer();
        parentEngine.client.onReceivedError(errorCode, description, failingUrl);
    }
}
