/*
 * Receives page HTML from WebView JavaScript through showSource, keeps the latest value for
 * getHtmlContent, and republishes each value through the shared monitor.
 */
package com.jallaza.email.data.bean;

import android.webkit.JavascriptInterface;

import com.jallaza.email.data.monitor.JavaScriptLocalBeanMonitor;

public class JavaScriptLocalBean {

    private String htmlContent = "";

    @JavascriptInterface
    public void showSource(String htmlContent) {
        this.htmlContent = htmlContent ;
        JavaScriptLocalBeanMonitor.getInstance().emitterHtml(htmlContent);
    }

    public String getHtmlContent() {
        return htmlContent;
    }

}
