/*
 * Opens WebActivity on a local page with a signed-in user and drives the cordova.js prompt bridge
 * directly through X5PageTest.prompt, because the shadow web view runs no page script.
 */
package com.briroza.platform.h5web;

import android.content.Intent;

import com.ixvenor.eop.module.workbench.WorkbenchSupport;
import com.ixvenor.eop.module.workbench.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Cordova page loads with the user plugin, which answers the page's bridge calls. */
@RunWith(RobolectricTestRunner.class)
public class CordovaPageTest {
    private static final String PAGE = "http://127.0.0.1:38080/h5/expense/index.html";

    @Test
    public void cordovaPageLoadsWithTheUserPlugin() {
        WorkbenchSupport.signInZhangSan();
        // The page address is passed in the URL extra.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("URL", PAGE);
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        android.webkit.WebView view = page.findViewById(com.jallaza.im.R.id.webview);
        ShadowWebView web = shadowOf(view);
        assertEquals(PAGE, web.getLastLoadedUrl());
        // gap_init returns the bridge secret that every later gap call must echo first; the answer
        // to nativeUserId is expected to contain the user's account name.
        String secret = X5PageTest.prompt(web, view, "", "gap_init:0");
        String userId = X5PageTest.prompt(web, view, "[]", "gap:[" + secret + ",\"UserPlugin\",\"nativeUserId\",\"UserPlugin1\"]");
        assertTrue(userId, userId.contains("zhangsan"));
    }
}
