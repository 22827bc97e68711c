/*
 * Shows a news detail page in a WebView, built either from an HTML fragment or from a URL passed
 * in the intent. An HTML fragment is wrapped in a page template. After the page finishes, the
 * template's script prefixes relative image sources with the news base URL, sets the news cookie
 * and stretches images to full width. The first image supplies the base URL for loading. A URL is
 * rewritten from http to https and given the news cookie before loading. The top bar steps back
 * through web history or returns to the main screen, and its title comes from the intent or the
 * page.
 */
package com.ixvenor.eop.module.workbench.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.BasePresenter;
import com.jallaza.base.TopBar;
import com.jallaza.im.R;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.constants.Global;
import com.briroza.platform.framework.utils.DialogUtils;
import com.briroza.platform.framework.utils.XLog;
import com.briroza.platform.framework.widget.MFWebView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class NewDetailActivity extends BaseActivity {
    private MFWebView mWebView;
    private DialogUtils progressDialogUtil;
    private TopBar mTopBar;
    private String url;
    private String html;
    /**
     * Title from the intent; when set it replaces the page's own title in the top bar.
     */
    private String htmlTitle;
    /**
     * The HTML fragment replaces the %1$s marker. replaceImageSrc sets document.cookie, prefixes
     * each image src not starting with "http" with the given base, and makes every image a
     * full-width block.
     */
    private final String HTMLSTRING = "<!DOCTYPE html>\n" +
            "<html lang=\"\\&quot;en\\&quot;\">\n" +
            "<head>\n" +
            "    <meta name='viewport' content='width=device-width'/>\n" +
            "    <script>\n" +
            "        var imageElements = function () {\n" +
            "            var imageNodes = document.getElementsByTagName('img');\n" +
            "            return [].slice.call(imageNodes);\n" +
            "        }\n" +
            "\n" +
            "        function replaceImageSrc(info, cookie) {\n" +
            "            document.cookie = cookie;\n" +
            "            var images = imageElements();\n" +
            "\n" +
            "            for (var i = 0; i < images.length; i++) {\n" +
            "                var src = images[i].getAttribute('src');\n" +
            "                if (src.indexOf(\"http\") != 0) {\n" +
            "                    images[i].setAttribute('src', info + src);\n" +
            "                }\n" +
            "                images[i].setAttribute('style', 'display:block;width:100%');\n" +
            "            }\n" +
            "        }\n" +
            "\n" +
            "    </script>\n" +
            "</head>\n" +
            "<body>\n" +
            "%1$s\n" +
            "</body>\n" +
            "</html>";

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        forbidScreenCapture();
        // The "file" extra picks the alternate layout; both layouts must contain the R.id.webview
        // view that iniView casts.
        if (getIntent().getBooleanExtra("file", false)) {
            setContentView(com.jallaza.oaapp.R.layout.activity_new_detail_top);
        } else {
            setContentView(com.jallaza.oaapp.R.layout.activity_new_detail);
        }
        // Shared loading dialog helper, shown when a page starts and dismissed when it finishes.
        progressDialogUtil = DialogUtils.getInstants();
        initTopBar();
        iniView();
    }

    private void initTopBar() {
        mTopBar = TopBar.inflate(this);
        mTopBar.leftImg(com.jallaza.email.R.drawable.top_back_blue, v -> {
                    dealLeft();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                })
                .rightImg(R.drawable.home_back, v -> {
                    dealRight();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
    }

    private void iniView() {
        mWebView = (MFWebView) findViewById(R.id.webview);
        // Appends a fixed token to the default user agent; the URL branch below replaces the whole
        // string with a desktop browser one.
        mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString() + " GeelyC3");
        // Remote WebView debugging is enabled only on API 19 and later in debuggable builds.
        if (Build.VERSION.SDK_INT >= 19 && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0){
            WebView.setWebContentsDebuggingEnabled(true);
        }

        url = getIntent().getStringExtra("url");
        html = getIntent().getStringExtra("html");
        htmlTitle = getIntent().getStringExtra("title");
        // HTML content wins over a URL when both extras are present.
        if (!TextUtils.isEmpty(html)) {
            // Plain string replace, not String.format, so a % inside the fragment is left as is.
            String info = HTMLSTRING.replace("%1$s", html);
            String uri = null;
            Document document = Jsoup.parse(info);
            Elements imgs = document.getElementsByTag("img");
            // The first image decides the base URL; without images uri stays null.
            if (imgs.size() > 0) {
                String imgUrl = imgs.get(0).attr("src");
                if (imgUrl.startsWith("http")) {
                    int sub = imgUrl.indexOf("//");
                    int index = imgUrl.substring(sub + 2).indexOf("/");
                    uri = imgUrl.substring(0, sub + 2) + imgUrl.substring(sub + 2).substring(0, index);
                } else {
                    // Relative image paths get the news base URL instead.
                    uri = NewsActivity.geelyBaseUrl();
                }
            }

            mWebView.loadDataWithBaseURL(uri, info, "text/html", "utf-8", null);
            // The analytics helper is passed the same arguments as the load.
            SensorsDataAutoTrackHelper.loadDataWithBaseURL2(mWebView, uri, info, "text/html", "utf-8", null);
        } else if (!TextUtils.isEmpty(url)) {
            mWebView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/53.0.2785.143 Safari/537.36  GeelyC3");
            // URLs ending in ".html" are loaded as given, without the https rewrite or the cookie.
            if (!url.endsWith(".html")) {
                if (url.startsWith("http://")){
                    // 将访问的链接转化为https
                    String httpPrefix = "http";
                    int idx = url.indexOf(httpPrefix, httpPrefix.length());
                    if(idx != -1) {
                        url = url.substring(0, idx).replace("http", "https")
                                + url.substring(idx).replaceFirst("http", "https");
                    } else {
                        url = url.replaceFirst("http","https");
                    }
                }
                // The cookie is set only when a news cookie exists, and the sync makes it visible
                // to the WebView before loadUrl.
                String cookie = Global.getNewsCookie();
                if (!TextUtils.isEmpty(cookie)) {
                    CookieSyncManager.createInstance(this);
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.setAcceptCookie(true);
                    cookieManager.setCookie(url, cookie);// 指定要修改的cookies
                    CookieSyncManager.getInstance().sync(); // 使修改的cookies在webview中生效
                }
            }
            mWebView.loadUrl(url);
            SensorsDataAutoTrackHelper.loadUrl2(mWebView, url);
        }
        mWebView.setWebViewClient(webViewClient);
        mWebView.setWebChromeClient(chromeClient);
    }

    /**
     * Opens the main screen through the application's UI controller.
     */
    private void dealRight() {
        ((BaseApplication) getApplication()).getUIController().startMainActivity(this,new Intent(),0);
    }

    /**
     * The back arrow walks back through web history first and leaves the screen only when there is
     * none, or when the WebView call throws.
     */
    private void dealLeft() {
        try {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                onBackPressed();
            }
        } catch (Exception e) {
            XLog.e(e);
            onBackPressed();
        }

    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation, including links clicked in the page, is loaded inside this
            // WebView.
            view.loadUrl(url);
            SensorsDataAutoTrackHelper.loadUrl2(view, url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            try {
                // On a load error the page is stopped and the view cleared; any failure doing so
                // is only logged.
                view.stopLoading();
                view.clearView();
            } catch (Exception e) {
                XLog.e(e);
            }

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default implementation cancels the load on any certificate error.
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            try {
                // Dismissing first keeps a single loading dialog even when several pages start in
                // a row, such as during redirects.
                progressDialogUtil.dismiss();
                progressDialogUtil.showLoadingDialog(NewDetailActivity.this, getString(R.string.waiting), false);
            } catch (Exception e) {
                XLog.e(e);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Only pages built from HTML content run the image script.
            if (!TextUtils.isEmpty(html)) {
                try {
                    // Only the part of the news cookie before its first ";" is passed, e.g.
                    // "SID=abc; Path=/" gives "SID=abc"; no cookie gives an empty string.
                    String cookieHost = Global.getNewsCookie() != null ? Global.getNewsCookie().substring(0, Global.getNewsCookie().indexOf(";")) : "";
                    // Posted to the view's queue so the script runs after this callback returns.
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("cookie", "news cookie:" + cookieHost);
                            // Calls the template's replaceImageSrc with the news base URL and the
                            // cookie pair.
                            mWebView.loadUrl(String.format("javascript:replaceImageSrc(\"%1$s\",\"%2$s\")", NewsActivity.geelyBaseUrl(), cookieHost));
                            SensorsDataAutoTrackHelper.loadUrl2(mWebView, String.format("javascript:replaceImageSrc(\"%1$s\",\"%2$s\")", NewsActivity.geelyBaseUrl(), cookieHost));
                        }
                    });
                } catch (Exception e) {
                    XLog.e(e);
                }
            }
            // Runs for every finished page, including ones where the script step threw.
            progressDialogUtil.dismiss();
        }


        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }
    };
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {

            super.onReceivedTitle(view, title);
            try {
                // The intent title takes precedence over the page title.
                if (TextUtils.isEmpty(htmlTitle))
                    mTopBar.title(title);
                else
                    mTopBar.title(htmlTitle);
            } catch (Exception e) {
                XLog.e(e);
            }

        }
    };

    @Override
    public void showError(String message) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed along with the screen, and a failure there is only logged.
        if (mWebView != null) {
            try {
                mWebView.destroy();
            } catch (Exception e) {
                XLog.e(e);
            }

        }
    }


}
