/*
 * Shows one web page full screen: onCreate reads the URL and headers extras, turns the headers
 * JSON into a map through headers and loads the page with that map. The page's title replaces the
 * title bar text. Both the bar's back icon and the system back key go through onBackPressed, which
 * walks back through the web history before closing. onDestroy frees the web view.
 */
package com.ixvenor.eop.module.workbench.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.briroza.platform.framework.utils.XLog;
import com.jallaza.base.BaseActivity;
import com.jallaza.base.BasePresenter;
import com.jallaza.base.TopBar;
import com.jallaza.oaapp.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A third-party H5 module (the CPC page) in a system web view: the page is loaded with the request headers
 * given as a JSON object in the "headers" extra (the AuthToken), links stay in the view.
 */
public class WebViewActivity extends BaseActivity {
    private static final String TAG = "WebViewActivity";

    private WebView mWebView;
    private TopBar mTopBar;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpc_web);
        mTopBar = TopBar.inflate(this);
        // The back icon calls onBackPressed, so it also steps back through the page history before
        // it closes the screen.
        mTopBar.leftImg(R.drawable.top_back_blue, v -> {
            onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mWebView = findViewById(R.id.cpc_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Setting any WebViewClient keeps link navigation inside this view instead of handing it
        // to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Empty titles are ignored, so the bar keeps its previous text.
                if (!TextUtils.isEmpty(title)) {
                    mTopBar.title(title);
                }
            }
        });
        String url = getIntent().getStringExtra("URL");
        mWebView.loadUrl(url, headers(getIntent().getStringExtra("headers")));
    }

    /** The headers JSON object as a map; none when it is missing or not JSON. */
    static Map<String, String> headers(String json) {
        Map<String, String> headers = new HashMap<>();
        if (TextUtils.isEmpty(json)) {
            return headers;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // getString turns non-text values into text, so {"a":1} gives a mapped to "1".
                headers.put(key, object.getString(key));
            }
        } catch (JSONException e) {
            // Malformed JSON throws in the constructor before any put, so the map comes back empty
            // and the page still loads, without headers.
            XLog.e(TAG, e);
        }
        return headers;
    }

    @Override
    public void onBackPressed() {
        // The activity finishes only when no earlier page is left in the history.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // mWebView is still null if onCreate did not reach findViewById; it is destroyed before
        // super.onDestroy to free its resources.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void showError(String error) {

    }
}
