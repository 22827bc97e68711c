/*
 * Tests the fingerprint gate between the launcher and the main screen. setUp starts the local
 * server and clears any cached login. It then makes Robolectric's shadows report fingerprint
 * hardware, one enrolled finger and a secure keyguard, so fingerprint unlock counts as available.
 * Each test saves a user login and turns unlock on under a key before building a screen. One test
 * follows the splash through a successful match to the main screen; the other counts the dialogs
 * the fingerprint screen shows.
 */
package com.ixvenor.eop.fingprinter;

import android.app.Fragment;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;

import com.ixvenor.eop.activity.MainActivity;
import com.ixvenor.eop.login.Splash2Activity;
import com.ixvenor.eop.module.home.domain.usercase.HomeHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import static com.ixvenor.eop.ShellTestSupport.nextStarted;
import static com.ixvenor.eop.ShellTestSupport.saveZhangSan;
import static com.ixvenor.eop.ShellTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** With fingerprint unlock turned on, the launcher asks for the finger before the main screen. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintTest {

    @Before
    public void setUp() {
        startServer();
        Context app = RuntimeEnvironment.getApplication();
        // Feature flag, hardware, an enrolled finger and a secure lock screen are each set, so
        // every one of these checks reports true.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingers = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingers.setIsHardwareDetected(true);
        fingers.setDefaultFingerprints(1);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
    }

    @Test
    public void fingerUnlocksTheMainScreen() throws Exception {
        saveZhangSan();
        // turned on in the settings, under the user's key
        HomeHelper.setFingerKey("1001FINGER");
        HomeHelper.setFingerData(true);

        Splash2Activity splash = Robolectric.buildActivity(Splash2Activity.class).setup().get();
        Intent toFinger = nextStarted(splash, FingerprintActivity.class);
        FingerprintActivity finger = Robolectric.buildActivity(FingerprintActivity.class, toFinger).setup().get();

        ShadowFingerprintManager fingers = Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        // Makes the shadow report a successful match to the authentication callback the
        // fingerprint screen registered.
        fingers.authenticationSucceeds();
        Intent toMain = nextStarted(finger, MainActivity.class);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // The fingerprint screen finishes itself once it has started the main screen.
        assertTrue(finger.isFinishing());
    }

    @Test
    public void fingerIsAskedForInOneDialog() throws Exception {
        saveZhangSan();
        HomeHelper.setFingerKey("1001FINGER");
        HomeHelper.setFingerData(true);
        FingerprintActivity finger = Robolectric.buildActivity(FingerprintActivity.class).setup().get();
        // Idling runs posted work, so a dialog shown twice would appear here as two CommonDialog
        // fragments.
        shadowOf(Looper.getMainLooper()).idle();
        int dialogs = 0;
        for (Fragment f : finger.getFragmentManager().getFragments()) {
            if ("CommonDialog".equals(f.getTag())) dialogs++;
        }
        assertEquals(1, dialogs);
    }
}
