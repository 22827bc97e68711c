/*
 * A bottom dialog built in code with three text rows: copy the page link, open it in a browser,
 * and reload the web view. showShareDialog stores the web view and the link before show(), and
 * onCreate builds the rows; the rows read these fields when clicked. The loading flag may be set
 * before or after the rows exist, because onCreate applies the stored flag.
 */
package com.briroza.platform.h5web;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briroza.platform.common.utils.UrlUtil;

/**
 * The share sheet of the old Cordova web screen: copy the link, open it in the browser, reload. Copy and
 * open wait while the page is still loading.
 */
public class ShareDialog extends Dialog {
    private final Activity mActivity;
    private android.webkit.WebView mWebView;
    private String mTitle;
    private String mUrl;
    private boolean mLoading;
    private LinearLayout mContent;

    public ShareDialog(Activity activity) {
        // The style comes from the common module's resources, not from this module's R.
        super(activity, com.briroza.platform.common.R.style.ShareDialogStyle);
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContent = new LinearLayout(getContext());
        mContent.setOrientation(LinearLayout.VERTICAL);
        mContent.setBackgroundResource(R.color.white);
        setContentView(mContent);
        Window window = getWindow();
        if (window != null) {
            // Full width and content height, pinned to the bottom like a sheet.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        // Both copy and open pass the link through UrlUtil.getUrlWithOutToken first.
        addRow(R.string.web_copy_url, () -> UrlUtil.copyUrlToClipBoar(mActivity, UrlUtil.getUrlWithOutToken(mUrl)));
        addRow(R.string.web_open_in_browser, () -> mActivity.startActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse(UrlUtil.getUrlWithOutToken(mUrl)))));
        // Reload uses the web view given to showShareDialog, which is stored before show() creates
        // the rows.
        addRow(R.string.web_reload, () -> mWebView.reload());
        // Applies a loading state that was set before the rows existed.
        setWebviewIsLoading(mLoading);
    }

    public void showShareDialog(android.webkit.WebView webView, String title, String url) {
        mWebView = webView;
        mTitle = title;
        mUrl = url;
        // onCreate runs only on the first show; later shows reuse the rows, which read mUrl and
        // mWebView at click time.
        show();
    }

    /** While the page loads, copy and open (the first two rows) are off. */
    public void setWebviewIsLoading(boolean isLoading) {
        mLoading = isLoading;
        if (mContent != null) {
            // Only the first two children, copy and open, change; reload stays enabled. The child
            // count check covers a sheet that has fewer rows.
            for (int i = 0; i < mContent.getChildCount() && i < 2; i++) {
                mContent.getChildAt(i).setEnabled(!isLoading);
            }
        }
    }

    public String getTitle() {
        return mTitle;
    }

    private void addRow(int textRes, Runnable action) {
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        TextView row = new TextView(getContext());
        row.setText(textRes);
        row.setGravity(Gravity.CENTER);
        row.setPadding(padding, padding, padding, padding);
        // The dialog closes before the action runs.
        row.setOnClickListener(v -> {
            dismiss();
            action.run();
        });
        mContent.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
