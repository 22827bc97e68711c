/*
 * Renders mail bodies in a WebView: it serves cid: inline-image requests from local attachment
 * files, sends tapped links to the compose screen, to in-app screens or to an external browser,
 * and caps image width after each page load. newInstance picks a subclass by API level. Each
 * subclass adapts the platform's interception callback to the shared
 * shouldInterceptRequest(WebView, Uri) and supplies the browser-intent flag for addActivityFlags.
 * JavaScript is disabled when a page starts and re-enabled when it finishes, just before the
 * image-resizing script is injected. The attachment list and room ID given at construction are
 * read on every intercepted request and every meeting-link tap.
 */
package com.jallaza.email.view;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.Browser;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jallaza.base.route.WebRouter;
import com.jallaza.email.data.vo.InlineAttachmentVO;
import com.jallaza.email.ui.sendmail.SendEmailActivity;
import com.jallaza.email.util.AttachmentUtil;
import com.briroza.platform.framework.utils.XLog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

public abstract class MailWebViewClient extends WebViewClient {
    private static final String TAG = "MailWebViewClient";
    /**
     * Returning null from shouldInterceptRequest lets the WebView fetch the resource itself.
     */
    private static final WebResourceResponse RESULT_DO_NOT_INTERCEPT = null;
    /**
     * An empty response with no MIME type, encoding or stream. It is returned for cid: requests
     * that cannot be resolved, so the WebView uses this empty result instead of loading the cid:
     * URL itself.
     */
    private static final WebResourceResponse RESULT_DUMMY_RESPONSE =
            new WebResourceResponse(null, null, null);
    private static final String CID_SCHEME = "cid";
    private static final String MAIL_SCHEME = "mailto";
    private static final String GEELY_OA_HOST = "oa.corp.example";
    private static final String BPM_HOST = "bpm.corp.example";
    private static final String BPM_TEST_HOST_FIRST = "10.86.98.95";
    private static final String BPM_TEST_HOST_SECOND = "10.86.94.66";
    private static final String BPM_TEST_HOST_THREE = "10.86.94.67";
    private static final String BPM_TEST_HOST_FOUR = "bpmk2.test.corp.example";
    private static final String SKYPE_HOST = "meet.corp.example";
    /**
     * The first two markers are matched against an OA-host link's last path segment, and the third
     * against the end of the whole lowercased URL, to decide that the link points at a document.
     */
    private static final String MAIL_DOC_FLAG = "document.aspx";
    private static final String MAIL_DOC2_FLAG = "WopiFrame";
    private static final String MAIL_DOC3_FLAG = "web=1";

    private static final String BPM_TEST_HOST_FIVE = "10.190.233.33";
    private static final String BPM_TEST_HOST_SIX = "10.190.233.74";
    private static final String BPM_TEST_HOST_SEVEN = "bpm-pre.test.corp.example";
    private static final String HTTP_SCHEME = "http";
    private static final String HTTPS_SCHEME = "https";

    /**
     * Inline attachments of the displayed message, searched by content ID. This may be null, in
     * which case no cid: request is intercepted.
     */
    private final List<InlineAttachmentVO> attachmentList;
    private String roomID;

    /**
     * Chooses the subclass by SDK level. Below Lollipop it uses the String-URL interception
     * callback and the older clear-when-task-reset flag; otherwise it uses the WebResourceRequest
     * callback and FLAG_ACTIVITY_NEW_DOCUMENT.
     */
    public static WebViewClient newInstance(List<InlineAttachmentVO> attachments, String roomID) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return new PreLollipopWebViewClient(attachments, roomID);
        } else {
            return new LollipopWebViewClient(attachments, roomID);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static class LollipopWebViewClient extends MailWebViewClient {

        protected LollipopWebViewClient(List<InlineAttachmentVO> attachments, String roomID) {
            super(attachments, roomID);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view,
                WebResourceRequest request) {
            // Forwards the request's Uri to the shared interception logic.
            return shouldInterceptRequest(view, request.getUrl());
        }

        @Override
        protected void addActivityFlags(Intent i) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        }
    }

    private static class PreLollipopWebViewClient extends MailWebViewClient {

        protected PreLollipopWebViewClient(List<InlineAttachmentVO> attachments, String roomID) {
            super(attachments, roomID);
        }

        @Override
        @SuppressWarnings("deprecation")
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Parses the raw URL string so both API paths reach the same Uri-based logic.
            return shouldInterceptRequest(view, Uri.parse(url));
        }

        @Override
        @SuppressWarnings("deprecation")
        protected void addActivityFlags(Intent i) {
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        }
    }

    private MailWebViewClient(List<InlineAttachmentVO> attachments, String roomID) {
        attachmentList = attachments;
        this.roomID = roomID;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        view.getSettings().setJavaScriptEnabled(false);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Re-enabled only once loading has finished, right before imgReset injects its script
        // through javascript: URLs, which need JavaScript on.
        view.getSettings().setJavaScriptEnabled(true);
        super.onPageFinished(view, url);
        imgReset(view);
    }

    private void imgReset(WebView webView) {
        // Sets every img element's maxWidth to 100% and its height to auto, so wide inline images
        // shrink to the view width and keep their aspect ratio.
        webView
                .loadUrl(
                        "javascript:(function(){"
                                + "var objs = document.getElementsByTagName('img'); "
                                + "for(var i=0;i<objs.length;i++)  "
                                + "{"
                                + "var img = objs[i];       "
                                + "img.style.maxWidth = '100%';"
                                + " img.style.height = 'auto';  " + "}" + "})()");
        SensorsDataAutoTrackHelper.loadUrl2(webView, "javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" + "var img = objs[i];       " +
                "img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                "}" +
                "})()");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        final Uri uri = Uri.parse(url);
        final Context c = view.getContext();

        if (CID_SCHEME.equals(uri.getScheme())) {
            // Do not override - attempt to load the inline attachment
            return false;
        } else if (MAIL_SCHEME.equals(uri.getScheme())) {
            SendEmailActivity.startActivityWithRecipient(view.getContext(),
                    uri.getSchemeSpecificPart());
            return true;
        } else {
            if (GEELY_OA_HOST.equals(uri.getHost())) {
                String lastSegment = uri.getLastPathSegment();
                // A document link has a last segment exactly equal to document.aspx, or a last
                // segment starting with WopiFrame, or a lowercased URL ending in web=1. For
                // example, .../x/document.aspx matches, while .../x/list.aspx falls through to the
                // browser.
                if (!TextUtils.isEmpty(lastSegment) && (MAIL_DOC_FLAG.equals(lastSegment)
                        || lastSegment.startsWith(MAIL_DOC2_FLAG) || url.toLowerCase()
                        .endsWith(MAIL_DOC3_FLAG))) {
                    try {
                        // The detail screen is resolved by class name at runtime. If it is absent,
                        // the ClassNotFoundException is only logged and the method still returns
                        // true, so the tap does nothing.
                        Intent intent =
                                new Intent(c, Class
                                        .forName("com.ixvenor.eop.module.workbench.activity"
                                                + ".NewDetailActivity"));
                        // The detail screen receives the full URL and a file flag set to true.
                        intent.putExtra("file", true);
                        intent.putExtra("url", uri.toString());
                        c.startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        XLog.e(e);
                    }
                    return true;
                }
            } else if (BPM_HOST.equals(uri.getHost())) {
                // Links on the BPM host open through the app's web router rather than the browser.
                WebRouter.toWeb(c, uri.toString());
                return true;
            } else if (BPM_TEST_HOST_FIRST.equals(uri.getHost()) || BPM_TEST_HOST_SECOND.equals(
                    uri.getHost()) || BPM_TEST_HOST_THREE.equals(uri.getHost())
                    || BPM_TEST_HOST_FOUR.equals(uri.getHost())
                    || BPM_TEST_HOST_FIVE.equals(uri.getHost()) || BPM_TEST_HOST_SIX.equals(
                    uri.getHost()) || BPM_TEST_HOST_SEVEN.equals(uri.getHost())) {
                // The test hosts get the same routing. The check is exact host equality, so a
                // different subdomain falls through to the browser.
                WebRouter.toWeb(c, uri.toString());
                return true;
            } else if (SKYPE_HOST.equals(uri.getHost()) && TextUtils.isEmpty(uri.getQuery())) {
                // Only a meeting-host link with no query string opens the meeting screen, using
                // the room ID given at construction. If the activity class is missing, the error
                // is logged and execution falls through to the browser below, unlike the document
                // case.
                try {
                    Intent intent = new Intent(c,
                            Class.forName("com.jallaza.meeting2.ui.play.MeetingActivity"));
                    intent.putExtra("room_id", roomID);
                    c.startActivity(intent);
                    return true;
                } catch (ClassNotFoundException e) {
                    XLog.e(TAG, e);
                }
            }
        }

        // All other links: attempt to open in a browser
        final Intent i = createBrowserViewIntent(uri, c);
        // The subclass adds its API-specific flag before launch.
        addActivityFlags(i);
        try {
            c.startActivity(i);
            return true;
        } catch (ActivityNotFoundException e) {
            // Activity was not found. Do not override - the WebView can try to handle
            // this URI as normal.
            return false;
        }
    }

    /**
     * Builds a browsable VIEW intent tagged with this app's package as the application ID and
     * requesting a new browser tab.
     */
    private Intent createBrowserViewIntent(Uri uri, Context context) {
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        i.addCategory(Intent.CATEGORY_BROWSABLE);
        i.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
        i.putExtra(Browser.EXTRA_CREATE_NEW_TAB, true);
        return i;
    }

    /**
     * Each subclass adds the activity flag valid on its API level. This is called just before
     * startActivity for browser intents.
     */
    protected abstract void addActivityFlags(Intent i);

    /**
     * Resolves a cid: URL to the matching inline attachment file, checking in order. http and
     * https (in any case), any other non-cid scheme, or a null attachment list return null, so the
     * WebView loads normally. An empty content ID, an unknown content ID or any exception return
     * the empty dummy response.
     */
    protected WebResourceResponse shouldInterceptRequest(WebView view, Uri uri) {
        if (HTTP_SCHEME.equalsIgnoreCase(uri.getScheme()) || HTTPS_SCHEME.equalsIgnoreCase(
                uri.getScheme()))
        // Web content loads normally; only inline attachments are served from local files
        {
            return null;
        }

        if (attachmentList == null) {
            return RESULT_DO_NOT_INTERCEPT;
        }

        if (!CID_SCHEME.equals(uri.getScheme())) {
            return RESULT_DO_NOT_INTERCEPT;
        }

        // For cid:image001@abc the scheme-specific part is image001@abc, which is compared exactly
        // and case-sensitively against each attachment's cid.
        String contentId = uri.getSchemeSpecificPart();
        if (TextUtils.isEmpty(contentId)) {
            return RESULT_DUMMY_RESPONSE;
        }

        InlineAttachmentVO inlineAttachment;
        if ((inlineAttachment = getAttachmentForContentId(contentId)) == null) {
            return RESULT_DUMMY_RESPONSE;
        }

        try {
            String mimeType = inlineAttachment.getMimeType();
            String attachmentFileName = AttachmentUtil
                    .getAttachmentFileName(inlineAttachment.getName(), inlineAttachment.
                            getAttachmentId());
            // The file is looked up in the attachment's own directory under a name derived from
            // its name and ID. The response carries the attachment's MIME type and no encoding.
            File inlineAttachmentFile = new File(
                    AttachmentUtil.getInAttachmentDirPath(inlineAttachment.getAttachmentId()),
                    attachmentFileName);
            FileInputStream inputStream = (inlineAttachmentFile.exists()) ? (new FileInputStream(
                    inlineAttachmentFile))
                    : null; // Null means no data/empty content rather than an error
            XLog.d("===WebResourceResponse=" + inlineAttachmentFile.getAbsolutePath());
            return new WebResourceResponse(mimeType, null, inputStream);
        } catch (Exception ignore) {
            return RESULT_DUMMY_RESPONSE;
        }
    }

    /**
     * Linear search that returns the first attachment whose cid equals the content ID, so with
     * duplicates the earliest wins; returns null when none matches. It is only reached after the
     * null check on attachmentList.
     */
    private InlineAttachmentVO getAttachmentForContentId(String contentId) {
        for (InlineAttachmentVO inlineAttachment : attachmentList) {
            if (contentId.equals(inlineAttachment.getCid())) {
                return inlineAttachment;
            }
        }
        return null;
    }
}
