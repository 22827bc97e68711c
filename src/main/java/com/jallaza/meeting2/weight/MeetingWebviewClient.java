/*
 * Intercepts every link tapped in a web view. Links to the meeting host with no query string
 * launch the in-app meeting screen for the stored room id. Every other link, and a meeting link
 * whose screen class can't be loaded, goes to an external browser. The static factory picks one of
 * two nested subclasses by SDK level, and they differ only in the flag added to the browser
 * intent.
 */
package com.jallaza.meeting2.weight;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.briroza.platform.framework.utils.XLog;

public abstract class MeetingWebviewClient extends WebViewClient {
    private static final String TAG = MeetingWebviewClient.class.getSimpleName();

    private static final String SKYPE_HOST = "meet.corp.example";

    private String roomID;

    /**
     * Below API 21 the browser intent gets FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET; from 21 on it gets
     * FLAG_ACTIVITY_NEW_DOCUMENT.
     */
    public static WebViewClient newInstance(String roomID) {
        if (Build.VERSION.SDK_INT < 21) {
            return new PreLollipopWebViewClient(roomID);
        }

        return new LollipopWebViewClient(roomID);
    }

    public MeetingWebviewClient(String roomID) {
        this.roomID = roomID;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String requestUrlString) {
        Uri requestUri = Uri.parse(requestUrlString);

        Context context = view.getContext();
        // Example: a link to this host with path /x and no query (or an empty one) opens the
        // meeting; the same link with ?a=1 goes to the browser.
        if (SKYPE_HOST.equals(requestUri.getHost()) && TextUtils.isEmpty(requestUri.getQuery())) {
            try {
                // Loaded by name, so a missing class is only logged and the link falls through to
                // the browser path.
                Class<?> clazz = Class.forName("com.jallaza.meeting2.ui.play.MeetingActivity");
                Intent intent = new Intent(context, clazz);
                intent.putExtra("room_id", roomID);
                context.startActivity(intent);
                return true;
            } catch (ClassNotFoundException e) {
                XLog.e(TAG, e);
            }
        }

        Intent browserIntent = createBrowserViewIntent(requestUri, context);
        addActivityFlags(browserIntent);

        try {
            context.startActivity(browserIntent);
            return true;
        } catch (ActivityNotFoundException e) {
            // Returning false when no activity can handle the intent lets the web view load the
            // URL itself.
            XLog.e(TAG, e);
            return false;
        }
    }

    private Intent createBrowserViewIntent(Uri requestUri, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, requestUri);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.putExtra("com.android.browser.application_id", context.getPackageName());
        intent.putExtra("create_new_tab", true);

        return intent;
    }

    protected abstract void addActivityFlags(Intent browserIntent);

    @TargetApi(21)
    private static class LollipopWebViewClient extends MeetingWebviewClient {
        protected LollipopWebViewClient(String roomID) {
            super(roomID);
        }

        @Override
        protected void addActivityFlags(Intent browserIntent) {
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        }
    }

    private static class PreLollipopWebViewClient extends MeetingWebviewClient {
        protected PreLollipopWebViewClient(String roomID) {
            super(roomID);
        }

        @Override
        protected void addActivityFlags(Intent browserIntent) {
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        }
    }
}
