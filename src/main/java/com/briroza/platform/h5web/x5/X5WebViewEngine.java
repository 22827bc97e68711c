/*
 * Implements Cordova's web view engine on an X5WebView, so CordovaWebViewImpl can drive X5 for
 * loading, history, pausing and cookies. init takes the plugin manager and the message queue,
 * registers three native-to-JS bridge modes, and creates the CordovaBridge. X5WebChromeClient and
 * X5WebViewClient reach that bridge through the package fields. Most methods forward straight to
 * the X5 view. No client is set on the view here, so the screen must attach both X5 clients, or
 * the page's prompts never reach the bridge.
 */
package com.briroza.platform.h5web.x5;

import android.view.View;
import android.webkit.ValueCallback;

import com.tencent.smtt.sdk.CookieManager;

import org.apache.cordova.CordovaBridge;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaResourceApi;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.ICordovaCookieManager;
import org.apache.cordova.NativeToJsMessageQueue;
import org.apache.cordova.PluginManager;

/**
 * Cordova's web view engine on an X5 web view: loads pages, and carries the JS bridge (the page's exec
 * prompts reach the bridge through X5WebChromeClient, answers go back by eval). The screen sets the
 * X5 clients itself.
 */
public class X5WebViewEngine implements CordovaWebViewEngine {
    protected final X5WebView webView;
    /**
     * These fields are read by X5WebChromeClient and X5WebViewClient; they stay null until init.
     */
    protected CordovaBridge bridge;
    protected CordovaWebViewEngine.Client client;
    protected CordovaWebView parentWebView;
    protected CordovaInterface cordova;
    protected PluginManager pluginManager;
    protected NativeToJsMessageQueue nativeToJsMessageQueue;

    public X5WebViewEngine(X5WebView webView) {
        this.webView = webView;
    }

    @Override
    public void init(CordovaWebView parentWebView, CordovaInterface cordova, Client client,
                     CordovaResourceApi resourceApi, PluginManager pluginManager,
                     NativeToJsMessageQueue nativeToJsMessageQueue) {
        // init may run only once per engine; a second call throws.
        if (this.cordova != null) {
            throw new IllegalStateException();
        }
        this.parentWebView = parentWebView;
        this.cordova = cordova;
        this.client = client;
        this.pluginManager = pluginManager;
        this.nativeToJsMessageQueue = nativeToJsMessageQueue;
        // The order of these calls fixes each mode's index, and the page picks a mode by index, so
        // reordering changes which mode a page's number selects.
        nativeToJsMessageQueue.addBridgeMode(new NativeToJsMessageQueue.NoOpBridgeMode());
        nativeToJsMessageQueue.addBridgeMode(new NativeToJsMessageQueue.LoadUrlBridgeMode(this, cordova));
        nativeToJsMessageQueue.addBridgeMode(new NativeToJsMessageQueue.EvalBridgeMode(this, cordova));
        // Built after the modes are registered, with the queue that carries exec results back to
        // the page.
        bridge = new CordovaBridge(pluginManager, nativeToJsMessageQueue);
    }

    /** The bridge the page's exec calls go to. */
    public CordovaBridge getBridge() {
        return bridge;
    }

    @Override
    public CordovaWebView getCordovaWebView() {
        return parentWebView;
    }

    @Override
    public ICordovaCookieManager getCookieManager() {
        // A new adapter on each call, forwarding to X5's CookieManager singleton, so every adapter
        // shares one cookie store.
        return new ICordovaCookieManager() {
            @Override
            public void setCookiesEnabled(boolean accept) {
                CookieManager.getInstance().setAcceptCookie(accept);
            }

            @Override
            public void setCookie(String url, String value) {
                CookieManager.getInstance().setCookie(url, value);
            }

            @Override
            public String getCookie(String url) {
                return CookieManager.getInstance().getCookie(url);
            }

            @Override
            public void clearCookies() {
                // Removes every X5 cookie, not just the current page's.
                CookieManager.getInstance().removeAllCookie();
            }

            @Override
            public void flush() {
                CookieManager.getInstance().flush();
            }
        };
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public void loadUrl(String url, boolean clearNavigationStack) {
        // clearNavigationStack is not used, so the history stays.
        webView.loadUrl(url);
    }

    @Override
    public void stopLoading() {
        webView.stopLoading();
    }

    @Override
    public String getUrl() {
        return webView.getUrl();
    }

    @Override
    public void clearCache() {
        // true also removes cached files on disk.
        webView.clearCache(true);
    }

    @Override
    public void clearHistory() {
        webView.clearHistory();
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public boolean goBack() {
        // Returns false when there is no history, so the caller can act on its own, for example by
        // closing the screen.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void setPaused(boolean value) {
        // Pausing also stops JavaScript timers, and resuming restarts both.
        if (value) {
            webView.onPause();
            webView.pauseTimers();
        } else {
            webView.onResume();
            webView.resumeTimers();
        }
    }

    @Override
    public void destroy() {
        webView.destroy();
    }

    @Override
    public void evaluateJavascript(String js, ValueCallback<String> callback) {
        // The eval bridge mode uses this to send queued messages back to the page.
        webView.evaluateJavascript(js, callback);
    }
}
