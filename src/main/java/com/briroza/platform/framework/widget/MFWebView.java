/*
 * Adds nothing to WebView: each constructor passes its arguments straight to the matching WebView
 * constructor.
 */
package com.briroza.platform.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The app's plain WebView for article pages.
 */
public class MFWebView extends WebView {

    public MFWebView(Context context) {
        super(context);
    }

    public MFWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MFWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
