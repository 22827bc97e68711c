/*
 * Runs the app's launch path in Robolectric against a local HTTP server. The server is started
 * once for the class and the stored login is cleared first, because the splash chooses its next
 * screen from whether a login is saved. The launcher intent is then resolved from the manifest and
 * built as an activity. The splash's views are checked, skip is clicked, and the activity that
 * click starts is inspected.
 */
package com.ixvenor.eop;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.constants.ServerConfig;
import com.briroza.platform.common.helper.CommonHelper;
import com.ixvenor.eop.application.EOPApplication;
import com.ixvenor.eop.login.Login2Activity;
import com.ixvenor.eop.login.Splash2Activity;
import com.jallaza.oaapp.R;
import com.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app starts, the splash shows its cover and skip, and with no saved login skip opens the login screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void server() {
        StandInServer.ensureStarted();
    }

    @Test
    public void launcherShowsSplashThenLoginWithoutSavedLogin() throws Exception {
        CommonHelper.clearLoginConfig(); // as on a fresh install: no saved login
        assertTrue(BaseApplication.getInstance() instanceof EOPApplication);
        // The API base URL must already point at the local server's loopback port, or every
        // request below would go elsewhere.
        assertEquals("http://127.0.0.1:" + StandInServer.PORT, ServerConfig.getHttpApiUrl());

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(Splash2Activity.class.getName(), launch.getComponent().getClassName());
        Splash2Activity splash = Robolectric.buildActivity(Splash2Activity.class, launch).setup().get();

        ImageView cover = splash.findViewById(R.id.splash);
        assertEquals(View.VISIBLE, cover.getVisibility());
        // waitUntil idles the main looper every 40 ms for up to 30 s, which lets the background
        // load post its picture to the ImageView.
        ShellTestSupport.waitUntil(() -> cover.getDrawable() != null); // the picture loads in the background
        View skip = splash.findViewById(R.id.skip);
        assertEquals(View.VISIBLE, skip.getVisibility());

        skip.performClick();
        // The intent is read right after the click with no idling, so skip must start the login
        // screen synchronously.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Login2Activity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(Login2Activity.class, next).setup();
    }
}
