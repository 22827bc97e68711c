package com.briroza.platform.common.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * A WebView that shows the HTML of a mail or a meeting note: no zoom controls, no file access,
 * network images only when allowed.
 */
public class MessageWebView extends WebView {

    public MessageWebView(Context context) {
        super(context);
    }

    public MessageWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Settings for showing message content. */
    public void configure() {
        setVerticalScrollBarEnabled(true);
        setVerticalScrollbarOverlay(true);
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        setLongClickable(true);
        WebSettings webSettings = getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setDefaultTextEncodingName("utf-8");
    }

    /** With true, the page loads no images or other data from the network. */
    public void blockNetworkData(boolean shouldBlockNetworkData) {
        getSettings().setBlockNetworkLoads(shouldBlockNetworkData);
    }

    /**
     * Shows the HTML. With wrapForReading the content is put in a page sized to the screen, as
     * for reading; otherwise it is loaded as it is (an editable draft brings its own page).
     */
    public void setHtmlContent(String htmlText, boolean wrapForReading) {
        String page = wrapForReading ? wrapMessageContent(htmlText) : htmlText;
        loadDataWithBaseURL("about:blank", page, "text/html", "utf-8", null);
    }

    private static String wrapMessageContent(String content) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width\"/>"
                + "<style type=\"text/css\">body{word-wrap:break-word;} pre{white-space:pre-wrap;}</style>"
                + "</head><body>" + (content == null ? "" : content) + "</body></html>";
    }
}
