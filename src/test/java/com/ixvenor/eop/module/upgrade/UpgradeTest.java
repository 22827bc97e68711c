/*
 * Drives the login and "about" screens under Robolectric against a server started before each
 * test, checking how a pending newer version is offered. Logging in with a typed account and
 * password brings up an optional-upgrade dialog showing version 2.1.0. Closing that dialog must
 * still let login go on to MainActivity. The about screen then reports the newer version, and
 * confirming its dialog starts an ACTION_VIEW intent for the APK link. Waiting, dialog lookup and
 * started-intent checks come from the shared ShellTestSupport helpers.
 */
package com.ixvenor.eop.module.upgrade;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.ixvenor.eop.activity.MainActivity;
import com.ixvenor.eop.login.Login2Activity;
import com.jallaza.oaapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.ixvenor.eop.ShellTestSupport.dialogView;
import static com.ixvenor.eop.ShellTestSupport.nextStarted;
import static com.ixvenor.eop.ShellTestSupport.startServer;
import static com.ixvenor.eop.ShellTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

/** A user with a newer version waiting is prompted at login, and downloads it from "about". */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    @Before
    public void setUp() {
        // Both screens below wait on network replies, so the server must be running before any
        // activity is built.
        startServer();
    }

    @Test
    public void loginPromptsThenAboutDownloadsTheNewVersion() throws Exception {
        Login2Activity login = Robolectric.buildActivity(Login2Activity.class).setup().get();
        ((TextView) login.findViewById(R.id.account_input)).setText("lisi");
        ((TextView) login.findViewById(R.id.password)).setText("Lisi#2024");
        // The login reply arrives asynchronously, so the prompt is polled for with waitUntil
        // instead of being read right away.
        login.findViewById(R.id.login).performClick();

        // optional upgrade: "later" goes on to the main screen
        waitUntil(() -> dialogView(login).findViewById(R.id.version_num) != null);
        assertEquals("2.1.0", ((TextView) dialogView(login).findViewById(R.id.version_num)).getText().toString());
        dialogView(login).findViewById(R.id.upgrade_close).performClick();
        // Passing MainActivity.class makes nextStarted check the next intent login started, so
        // "later" must not block the login.
        nextStarted(login, MainActivity.class);

        UpgradeActivity about = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
        TextView check = about.findViewById(R.id.tv_check);
        // The check row already names a newer version before any tap, so the about screen learns
        // of the pending version while it is created.
        assertEquals(about.getString(R.string.upgrade_has_new_version), check.getText().toString());
        check.performClick();
        waitUntil(() -> dialogView(about).findViewById(R.id.upgrade_ok) != null);
        // A visible close button shows the upgrade is still optional when offered from the about
        // screen.
        assertEquals(View.VISIBLE, dialogView(about).findViewById(R.id.upgrade_close).getVisibility());
        dialogView(about).findViewById(R.id.upgrade_ok).performClick();

        // Confirming hands the download to another app through a view intent instead of
        // downloading inside this one.
        Intent download = nextStarted(about);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The link points at the same local server and port the other tests use.
        assertEquals(Uri.parse("http://127.0.0.1:38080/download/oaapp.apk"), download.getData());
    }
}
