package com.jallaza.email.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jallaza.email.R;
import com.jallaza.email.data.bean.JavaScriptLocalBean;
import com.jallaza.email.data.vo.InlineAttachmentVO;
import com.briroza.platform.common.webview.MessageWebView;

import java.util.List;

/**
 * Holds the web view that shows one mail body (reading screen) or the quoted original (compose
 * screen). Inline images are served to the page by MailWebViewClient from the downloaded files.
 */
public class MessageContainerView extends LinearLayout {
    /** Name under which the compose page reaches the JavaScriptLocalBean. */
    public static final String JAVASCRIPT_INTERFACE = "java_bean";

    private MessageWebView mMessageContentView;
    private String mHtml;
    private boolean mWrapForReading;

    public MessageContainerView(Context context) {
        super(context);
    }

    public MessageContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mMessageContentView = (MessageWebView) findViewById(R.id.message_content);
        mMessageContentView.configure();
    }

    /**
     * Shows the HTML; cid: images are looked up among the inline attachments. A JavaScript bean
     * (compose screen) lets the page hand its edited HTML back.
     */
    public void displayMessageViewContainer(String html, List<InlineAttachmentVO> inlineAttachments,
                                            JavaScriptLocalBean javaScriptBean, boolean wrapForReading, String roomId) {
        mHtml = html;
        mWrapForReading = wrapForReading;
        mMessageContentView.getSettings().setJavaScriptEnabled(javaScriptBean != null);
        mMessageContentView.setWebViewClient(MailWebViewClient.newInstance(inlineAttachments, roomId));
        if (javaScriptBean != null) {
            mMessageContentView.addJavascriptInterface(javaScriptBean, JAVASCRIPT_INTERFACE);
        }
        mMessageContentView.blockNetworkData(false);
        mMessageContentView.setHtmlContent(html, wrapForReading);
    }

    /** Loads the same HTML again, e.g. once inline images have been downloaded. */
    public void refreshMessageViewContainer() {
        if (mHtml != null) {
            mMessageContentView.setHtmlContent(mHtml, mWrapForReading);
        }
    }

    /** Empties the page while keeping the web view for the next mail. */
    public void clearWebContent() {
        mHtml = null;
        mMessageContentView.loadDataWithBaseURL("about:blank", "", "text/html", "utf-8", null);
    }

    public MessageWebView getMessageContentView() {
        return mMessageContentView;
    }

    /** Takes the web view out and releases it; the container can't show mail afterwards. */
    public void removeWebView() {
        if (mMessageContentView != null) {
            ((ViewGroup) mMessageContentView.getParent()).removeView(mMessageContentView);
            mMessageContentView.removeAllViews();
            mMessageContentView.destroy();
            mMessageContentView = null;
        }
    }
}
