/*
 * Hosts a Cordova web view that loads a URL passed in the intent, with a title bar, up to two
 * header actions, a watermark, a share dialog and an error panel. onCreate finds the views in
 * initView, then super.init() makes Cordova call makeWebView on that webView, then initData reads
 * the URL and loadUrl loads it. This order matters: the engine needs webView set, and loadUrl
 * needs url set. The web view client keeps isLoading in step with page loads and forwards it to
 * the share dialog. Links to the OA host get a cookie from Global before loading. Load errors
 * replace the web view with an error panel, and tapping that panel reloads the page. onDestroy
 * releases the location client and the web view.
 */
package com.ixvenor.eop.module.workbench.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.jallaza.oaapp.R;
import com.briroza.platform.common.constants.Global;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.utils.XLog;
import com.briroza.platform.framework.widget.WaterMarkView;
import com.briroza.platform.h5web.ShareDialog;
import com.ixvenor.eop.cordova.CordovaWebChromeClient;
import com.ixvenor.eop.module.workbench.model.Menu;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

@Deprecated
public class WebActivity extends CordovaActivity implements CordovaWebChromeClient.TitleReceiver
        {

    private static final String EXTRA_URL = "URL";
    private static final String EXTRA_WITH_TITLE = "with_title";
    /**
     * Host matched by isOAUrl, together with any of its subdomains.
     */
    private static final String OA_HOST = "oa.example";
    /**
     * Empty until initData replaces it with the intent extra, which may be null when no URL was
     * passed.
     */
    private String url = "";
    private SystemWebView webView;
    private TextView vTitle;
    private View vClose;
    private WaterMarkView vWatermark;
    private TextView vFirstTextAction;
    private ImageView vFirstImgAction;
    private TextView vSecondTextAction;
    private ImageView vSecondImgAction;
    private AMapLocationClient mLocationClient;
    private RelativeLayout mErrorLayout = null;
    private TextView mTvErrorDetailMsg = null;
    private ShareDialog mShareDialog;
    /**
     * Starts true because a load begins in onCreate; onPageStarted and onPageFinished toggle it
     * afterwards.
     */
    private boolean isLoading = true;// 默认加载页面使true

    /**
     * Sends no title flag, so initData's default of true keeps the title bar visible.
     */
    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(EXTRA_URL, url);

        activity.startActivity(intent);
    }

    public static void start(Activity activity, String url, boolean withTitle) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_WITH_TITLE, withTitle);

        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_web);

        // Created before initView, which attaches it to the web view.
        mLocationClient = new AMapLocationClient(getApplicationContext());

        initView();
        // Cordova's init calls makeWebView, which wraps the webView found in initView; createViews
        // is overridden empty so the layout set above stays in place.
        super.init();
        initData();
        loadUrl(url);
    }

    @Override
    protected void createViews() {

    }

    @Override
    public void onDestroy() {
        // Location is stopped, including the web view assist, before the client is destroyed.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.stopAssistantLocation();
            mLocationClient.onDestroy();
        }
        // Loading is stopped, scripts are disabled and the history is cleared before destroy;
        // destroy is wrapped so that an exception is logged and super.onDestroy still runs.
        if (webView != null) {
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            try {
                webView.destroy();
            } catch (Exception e) {
                XLog.e(e);
            }
        }
        super.onDestroy();
    }

    @SuppressLint("JavascriptInterface")
    private void initView() {
        webView = findViewById(com.jallaza.im.R.id.webview);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        String userAgent;

        // The marker is appended to the platform's own user agent rather than replacing it.
        userAgent = webView.getSettings().getUserAgentString() + " Android ExampleC3";

        webView.getSettings().setUserAgentString(userAgent);
        webView.getSettings().setJavaScriptEnabled(true);

        // Exposes this activity to page scripts as window.jsListener; the script injected in
        // onPageFinished calls setPicUrl through this name.
        webView.addJavascriptInterface(this,"jsListener");
        mErrorLayout = findViewById(R.id.rl_error_layout_webactivity);
        mTvErrorDetailMsg = mErrorLayout.findViewById(R.id.tv_error_detail_msg_webActivity);

        // Lets page scripts in this web view use the location client.
        mLocationClient.startAssistantLocation(webView);

        vTitle = findViewById(com.jallaza.im.R.id.common_top_title);

        vClose = findViewById(com.jallaza.im.R.id.common_top_img_left);
        // Loads a blank page after finishing so the current page stops running.
        vClose.setOnClickListener(v -> {
            finish();
            loadBlank();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        vWatermark = findViewById(com.jallaza.im.R.id.watermark);

        vFirstTextAction = findViewById(R.id.first_text_action);
        vFirstImgAction = findViewById(R.id.first_img_action);

        vSecondTextAction = findViewById(R.id.second_text_action);
        vSecondImgAction = findViewById(R.id.second_img_action);

        //错误界面点击事件
        mErrorLayout.setOnClickListener(v -> {
            //设置错误页面隐藏
            mErrorLayout.setVisibility(View.GONE);
            //显示webview
            webView.setVisibility(View.VISIBLE);
            //执行网页的reload方法。
            webView.reload();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        vSecondTextAction.setOnClickListener(v -> {
            // The dialog is created on first use and reused afterwards.
            if (mShareDialog == null) {
                mShareDialog = new ShareDialog(WebActivity.this);
            }
            mShareDialog.showShareDialog(webView, vTitle.getText().toString(), webView.getUrl());
            // Passes the current loading state when the dialog opens; later changes arrive through
            // setWebViewIsLoading.
            mShareDialog.setWebviewIsLoading(isLoading);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    private void initData() {
        url = getIntent().getStringExtra(EXTRA_URL);

        // Defaults to true, so the title bar is hidden only when the caller passed false.
        boolean withTitle = getIntent().getBooleanExtra(EXTRA_WITH_TITLE, true);
        if (!withTitle) {
            findViewById(com.jallaza.im.R.id.common_top_layout).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * At most the first two entries are used, and an empty list changes nothing. For each entry a
     * non-empty img is shown as an icon, otherwise its text is shown. A click runs the entry's
     * method through execute.
     */
    public void setMenu(List<Menu> menus) {

        // Example: one menu with an image shows only the first icon action; with two menus, entry
        // 1 goes to the first slot and entry 2 to the second.
        if (menus.size() == 1) {

            Menu menuImg = menus.get(0);
            if (!TextUtils.isEmpty(menuImg.getImg())) {
                vFirstImgAction.setVisibility(View.VISIBLE);
                MFImageHelper.setImageView(menuImg.getImg(), vFirstImgAction);
                vFirstImgAction.setOnClickListener(v -> {
                    execute(menuImg.getMethod());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });

            } else {
                vFirstTextAction.setVisibility(View.VISIBLE);
                vFirstTextAction.setText(menuImg.getText());
                vFirstTextAction.setOnClickListener(v -> {
                    execute(menuImg.getMethod());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }

        } else if (menus.size() >= 2) {

            Menu menu1 = menus.get(0);
            if (!TextUtils.isEmpty(menu1.getImg())) {
                vFirstImgAction.setVisibility(View.VISIBLE);
                MFImageHelper.setImageView(menu1.getImg(), vFirstImgAction);
                vFirstImgAction.setOnClickListener(v -> {
                    execute(menu1.getMethod());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });

            } else {
                vFirstTextAction.setVisibility(View.VISIBLE);
                vFirstTextAction.setText(menu1.getText());
                vFirstTextAction.setOnClickListener(v -> {
                    execute(menu1.getMethod());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }

            Menu menu2 = menus.get(1);
            if (!TextUtils.isEmpty(menu2.getImg())) {
                vSecondImgAction.setVisibility(View.VISIBLE);
                MFImageHelper.setImageView(menu2.getImg(), vSecondImgAction);
                vSecondImgAction.setOnClickListener(v -> {
                    execute(menu2.getMethod());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            } else {
                vSecondTextAction.setVisibility(View.VISIBLE);
                vSecondTextAction.setText(menu2.getText());
                vSecondTextAction.setOnClickListener(v -> {
                    execute(menu2.getMethod());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
        }
    }

    private void loadBlank() {
        loadUrl("about:blank");
    }

    @Override
    public void onBackPressed() {
        // Cordova handles the back press first; if no history is left, the page is blanked.
        super.onBackPressed();

        if (!appView.canGoBack()) {
            loadBlank();
        }
    }

    public void setPicUrl(final String picUrl) {

    }

    @Override
    protected CordovaWebView makeWebView() {
        // The engine wraps the layout's webView with the preferences Cordova loaded.
        SystemWebViewEngine engine = new SystemWebViewEngine(webView, preferences);
        // The chrome client passes page titles back through onReceivedTitle.
        CordovaWebChromeClient webClient = new CordovaWebChromeClient(engine, this);
        webView.setWebChromeClient(webClient);
        webView.setWebViewClient(new SystemWebViewClient(engine) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                isLoading = true;
                // Forwarded so an open share dialog knows a page is loading.
                setWebViewIsLoading(isLoading);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\"); if(!objs){var firstPicUrl=objs[0].src;window.jsListener.setPicUrl(firstPicUrl); }})()");
                // The same script string is also handed to the analytics helper's loadUrl2.
                SensorsDataAutoTrackHelper.loadUrl2(webView, "javascript:(function(){var objs = document.getElementsByTagName(\"img\"); if(!objs){var firstPicUrl=objs[0].src;window.jsListener.setPicUrl(firstPicUrl); }})()");
                isLoading = false;
                setWebViewIsLoading(isLoading);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // OA links get the cookie first and are then loaded through Cordova; returning
                // true stops the web view from also loading them. Other links use Cordova's
                // default handling.
                if (isOAUrl(url)) {
                    addOACookie(url);
                    loadUrl(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // HTTP errors are only logged; the error panel is not shown for them.
                Log.d("test", "request url:" + request.getUrl());
                Log.d("test", "errorCode:" + errorResponse.getStatusCode());
            }
        });

        return new CordovaWebViewImpl(engine);
    }

    @Override
    public void onReceivedError(final int errorCode, final String description, final String failingUrl) {
        //将错误信息展现在错误界面。
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //隐藏webview
                webView.setVisibility(View.GONE);
                //显示错误界面
                mErrorLayout.setVisibility(View.VISIBLE);

                // Example: a description of "timeout" with an empty failing URL shows the error
                // code, a line break, then "timeout".
                String err = "";
                if(!TextUtils.isEmpty(description)){
                    err = description;
                }
                if(!TextUtils.isEmpty(failingUrl)){
                    err = err+"("+failingUrl+")";
                }

                mTvErrorDetailMsg.setText("错误码:" + errorCode + "\n" + err);
            }
        });
    }

    @Override
    public void onReceivedTitle(String title) {
        // Sets whatever the page reports, including an empty title, unlike setWebTitle.
        vTitle.setText(title);
    }

    public void setWatermark(boolean isShow) {
        if (isShow) {
            vWatermark.setVisibility(View.VISIBLE);
        } else {
            vWatermark.setVisibility(View.GONE);
        }
    }

    public void setWebTitle(String title) {
        // Empty or null titles leave the current title unchanged.
        if (TextUtils.isEmpty(title)) return;
        vTitle.setText(title);
    }

    public void execute(String method) {
        // Example: a method of "share" yields "javascript:share()"; method must be non-null or
        // concat throws.
        String script = "javascript:" + method.concat("()");
        webView.loadUrl(script);
        SensorsDataAutoTrackHelper.loadUrl2(webView, script);
    }

    private static boolean isOAUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // getHost returns null for relative or hostless strings, which are then treated as not OA.
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        host = host.toLowerCase();
        // Example: "A.OA.example" lowercases and matches through the suffix, while "xoa.example"
        // does not match because the suffix requires a leading dot.
        return host.equals(OA_HOST) || host.endsWith("." + OA_HOST);
    }

    private void addOACookie(String url) {
        // Nothing is set when Global holds no cookie value.
        String val = Global.getNewsCookie();

        if (!TextUtils.isEmpty(val)) {
            // createInstance must come before CookieSyncManager.getInstance, which throws if no
            // instance exists; sync then flushes the cookie.
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(url, val);
            CookieSyncManager.getInstance().sync();
        }
    }

    public void setWebViewIsLoading(boolean isLoading) {
        // Forwarded only while the dialog is showing; otherwise the state is picked up when the
        // dialog next opens.
        if (mShareDialog != null) {
            if (mShareDialog.isShowing()) {
                mShareDialog.setWebviewIsLoading(isLoading);
            }
        }
    }
}
