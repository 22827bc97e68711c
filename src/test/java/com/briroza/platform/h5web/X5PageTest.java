/*
 * Opens a page through WebRouter.toWebWithToken and checks that X5WebActivity loads it with the
 * user's token and a language query appended. It then drives the Cordova bridge by calling the
 * chrome client's onJsPrompt the way cordova.js does. prompt() is shared with CordovaPageTest, and
 * each exchange begins with gap_init, whose answer is the secret that every later gap call must
 * carry.
 */
package com.briroza.platform.h5web;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import com.briroza.platform.common.R;
import com.briroza.platform.h5web.x5.X5WebActivity;
import com.briroza.platform.h5web.x5.X5WebView;
import com.ixvenor.eop.module.workbench.WorkbenchSupport;
import com.jallaza.base.route.WebRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An H5 page opens in the X5 screen with the user's token; the page's Cordova bridge reaches the user plugin. */
@RunWith(RobolectricTestRunner.class)
public class X5PageTest {
    private static final String PAGE = "http://127.0.0.1:38080/h5/expense/index.html";

    /** What the page's prompt() gets back, as cordova.js sees it. */
    static String prompt(ShadowWebView web, android.webkit.WebView view, String message, String defaultValue) {
        // A one-slot array lets the anonymous receiver hand back the prompt's answer; the slot
        // stays null if the result is never completed.
        final String[] answer = new String[1];
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult r) {
                answer[0] = ((JsPromptResult) r).getStringResult();
            }
        });
        WebChromeClient chrome = web.getWebChromeClient();
        // onJsPrompt must return true, meaning the client handled the prompt; the answer is read
        // right after it returns, so the result has to be completed synchronously.
        assertTrue(chrome.onJsPrompt(view, web.getLastLoadedUrl(), message, defaultValue, result));
        return answer[0];
    }

    @Test
    public void x5PageGetsTheTokenAndItsBridgeAnswers() {
        WorkbenchSupport.signInZhangSan();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        WebRouter.toWebWithToken(home, PAGE);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(X5WebActivity.class.getName(), intent.getComponent().getClassName());
        X5WebActivity page = Robolectric.buildActivity(X5WebActivity.class, intent).setup().get();
        X5WebView x5 = page.findViewById(com.briroza.platform.h5web.R.id.x5webView);
        // getView returns a platform WebView, which is the type Robolectric shadows.
        android.webkit.WebView view = (android.webkit.WebView) x5.getView();
        ShadowWebView web = shadowOf(view);
        // The router appends the token and an Accept-Language query to the page URL.
        assertEquals(PAGE + "?token=tok-zhangsan-7f3a&Accept-Language=zh-cn", web.getLastLoadedUrl());

        // cordova.js: init the bridge (no-op native-to-JS mode), then exec UserPlugin actions
        String secret = prompt(web, view, "", "gap_init:0");
        // A gap call is a JSON array of secret, service, action and callback id, and the action's
        // arguments go in the prompt's message.
        String userId = prompt(web, view, "[]", "gap:[" + secret + ",\"UserPlugin\",\"nativeUserId\",\"UserPlugin1\"]");
        assertTrue(userId, userId.contains("UserPlugin1") && userId.contains("zhangsan"));
        prompt(web, view, "[{\"title\":\"Expenses\"}]", "gap:[" + secret + ",\"UserPlugin\",\"nativeTitle\",\"UserPlugin2\"]");
        // The title change only appears after the main looper has been run, so it is idled before
        // the top bar is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("Expenses", ((TextView) page.findViewById(R.id.top_bar_title)).getText().toString());
        // a wrong secret is refused
        assertEquals("", prompt(web, view, "[]", "gap:[" + (Integer.parseInt(secret) + 1) + ",\"UserPlugin\",\"nativeUserId\",\"UserPlugin3\"]"));
    }

    @Test
    public void pageMenuCallIsAnswered() {
        WorkbenchSupport.signInZhangSan();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        WebRouter.toWebWithToken(home, PAGE);
        X5WebActivity page = Robolectric.buildActivity(X5WebActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        android.webkit.WebView view = (android.webkit.WebView) ((X5WebView) page.findViewById(com.briroza.platform.h5web.R.id.x5webView)).getView();
        ShadowWebView web = shadowOf(view);

        String secret = prompt(web, view, "", "gap_init:0");
        // The nativeMenu call passes one menu entry with an empty image, a label and a method
        // name; only the callback id is checked in the answer.
        String answer = prompt(web, view, "[{\"img\":\"\",\"text\":\"Save\",\"method\":\"save\"}]", "gap:[" + secret + ",\"UserPlugin\",\"nativeMenu\",\"UserPlugin1\"]");
        assertTrue(answer, answer.contains("UserPlugin1"));
    }

}
