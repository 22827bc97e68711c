/*
 * Routes a page through WebRouter.toWebWithoutToken and checks that WebNewActivity loads the URL
 * unchanged and copies the title reported by its chrome client into the top bar.
 */
package com.briroza.platform.h5web;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.briroza.platform.common.R;
import com.ixvenor.eop.module.workbench.WorkbenchSupport;
import com.jallaza.base.route.WebRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A plain web page opens without a token and shows the page's title. */
@RunWith(RobolectricTestRunner.class)
public class WebNewPageTest {
    private static final String PAGE = "http://127.0.0.1:38080/h5/expense/index.html";

    @Test
    public void plainPageOpensWithoutToken() {
        WorkbenchSupport.signInZhangSan();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        WebRouter.toWebWithoutToken(home, PAGE);
        // The route only records an intent, and the screen is then built from it.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(WebNewActivity.class.getName(), intent.getComponent().getClassName());
        WebNewActivity page = Robolectric.buildActivity(WebNewActivity.class, intent).setup().get();
        android.webkit.WebView view = page.findViewById(com.briroza.platform.h5web.R.id.web_new_webview);
        // Unlike the token route tested in X5PageTest, no query is added to the URL.
        assertEquals(PAGE, shadowOf(view).getLastLoadedUrl());
        // The shadow web view loads nothing, so the title callback is called by hand, as a loaded
        // page would trigger it.
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "Expenses");
        assertEquals("Expenses", ((TextView) page.findViewById(R.id.top_bar_title)).getText().toString());
    }

}
