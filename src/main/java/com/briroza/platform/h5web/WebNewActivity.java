/*
 * A Cordova activity that shows its layout's system web view instead of Cordova's default views.
 * onCreate inflates the layout and the top bar, finds the web view, and then calls init(), which
 * calls createViews and makeWebView; for that reason the web view must be found before init(). The
 * URL comes from the intent extra, and titles from the chrome client go to the top bar.
 */
package com.briroza.platform.h5web;

import android.os.Bundle;
import android.text.TextUtils;

import com.briroza.platform.common.utils.ResourceUtils;
import com.ixvenor.eop.cordova.CordovaWebChromeClient;
import com.jallaza.base.TopBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import android.content.Context;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * A plain web page (no token added) on Cordova's system web view, with the user plugin; the page's title
 * goes to the title bar, back goes through the page's history first.
 */
public class WebNewActivity extends CordovaActivity implements CordovaWebChromeClient.TitleReceiver {
    private static final String EXTRA_URL = "URL";

    private TopBar mTopBar;
    private SystemWebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_new);
        mTopBar = TopBar.inflate(this);
        // The back arrow runs the same history-first back logic as the system back key.
        mTopBar.leftImg(R.drawable.top_back_blue, v -> {
            onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Must be set before init(), because makeWebView wraps this view.
        webView = findViewById(R.id.web_new_webview);
        init();
        loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    protected void createViews() {
        // the layout holds the web view; Cordova's own full-screen view is not used
    }

    @Override
    protected CordovaWebView makeWebView() {
        SystemWebViewEngine engine = new SystemWebViewEngine(webView);
        // The chrome client gets this activity as its receiver, so page titles arrive in
        // onReceivedTitle.
        webView.setWebChromeClient(new CordovaWebChromeClient(engine, this));
        return new CordovaWebViewImpl(engine);
    }

    @Override
    public void onReceivedTitle(String title) {
        setWebTitle(title);
    }

    public void setWebTitle(String title) {
        // An empty title leaves the bar's current title in place.
        if (!TextUtils.isEmpty(title)) {
            mTopBar.title(title);
        }
    }

    @Override
    public void onBackPressed() {
        // appView is the CordovaWebView that init() builds; it is null before init.
        if (appView != null && appView.canGoBack()) {
            appView.backHistory();
        } else {
            finish();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped by ResourceUtils before the activity uses it.
        super.attachBaseContext(ResourceUtils.configWrap(newBase));
    }
}
