/*
 * Drives the launcher screen and the service it starts. launch() builds Splash2Activity, takes the
 * next started service intent from the application shadow, checks that it targets SplashService
 * and runs that service by hand, because Robolectric records started services without running
 * them. events collects the first element of each pair that LoginbeanMonitor emits. setUp
 * subscribes and tearDown disposes, so each test sees only its own notices. The tests cover a
 * saved login routing to the main screen and refreshing the config, four token-login answers
 * reaching the monitor, and a splash that goes to the background and still routes once it returns.
 */
package com.ixvenor.eop.login;

import android.content.Intent;

import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.utils.LoginbeanMonitor;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.ixvenor.eop.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.disposables.Disposable;

import static com.ixvenor.eop.ShellTestSupport.nextStarted;
import static com.ixvenor.eop.ShellTestSupport.saveLogin;
import static com.ixvenor.eop.ShellTestSupport.saveZhangSan;
import static com.ixvenor.eop.ShellTestSupport.startServer;
import static com.ixvenor.eop.ShellTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A saved login goes to the main screen while SplashService logs in again with the token. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * A copy-on-write list, because the monitor's subscriber may add to it from another thread
     * while the test thread reads and clears it.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private Disposable listening;

    @Before
    public void setUp() {
        startServer();
        // Only pair.first, the notice key, is kept; the assertions compare against keys such as
        // "upgrade".
        listening = LoginbeanMonitor.getInstance().getDataMonitor().subscribe(pair -> events.add(pair.first));
    }

    /** Opens the launcher and runs the service it starts for the token login. */
    private Splash2Activity launch() {
        Splash2Activity splash = Robolectric.buildActivity(Splash2Activity.class).setup().get();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SplashService.class.getName(), service.getComponent().getClassName());
        // startCommand(0, 1) passes no flags and start id 1. The service's work begins here, not
        // when the activity asks for it.
        Robolectric.buildService(SplashService.class, service).create().startCommand(0, 1);
        return splash;
    }

    @Test
    public void savedLoginGoesToMainAndRefreshesTheConfig() throws Exception {
        saveZhangSan();
        Intent next = nextStarted(launch());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // the token login's answer is saved as a password login's is
        waitUntil(() -> "IT Department".equals(CommonHelper.getLoginConfig().getmUserInfo().getDepartmentName()));
        // An empty list shows that the successful token login raised no notice on the monitor.
        assertTrue(events.isEmpty());
    }

    @Test
    public void tokenLoginAnswersReachTheScreens() throws Exception {
        // an optional upgrade, a disabled account, a forbidden login, a new device
        String[][] cases = {{"91002", "1002", "lisi", "tok-lisi-21c9", "upgrade"},
                {"91004", "1004", "zhaoliu", "tok-zhaoliu-4b11", "account_forbidden"},
                {"91005", "1005", "sunqi", "tok-sunqi-c2e0", "login_forbidden"},
                {"91006", "1006", "zhouba", "tok-zhouba-5d72", "new_device_alert"}};
        // Each row holds the four values saveLogin takes, in its order, followed by the expected
        // notice key. events is cleared first so that a notice from an earlier row can't satisfy
        // this row's wait.
        for (String[] c : cases) {
            events.clear();
            saveLogin(c[0], c[1], c[2], c[3]);
            launch();
            waitUntil(() -> events.contains(c[4]));
            if ("upgrade".equals(c[4])) {
                // The optional-upgrade answer also leaves the "upgradeNew" flag set in the stored
                // preferences.
                assertTrue(MFSPHelper.getBoolean("upgradeNew", false));
            }
        }
    }

    @Test
    public void aSplashSentToTheBackgroundStillRoutesWhenItReturns() throws Exception {
        // no saved login: the timer routes to the login screen
        ActivityController<Splash2Activity> splash = Robolectric.buildActivity(Splash2Activity.class).setup();
        // Pausing and stopping before the timer routes, then bringing the activity back, checks
        // that routing still happens after resume.
        splash.pause().stop().restart().resume();
        Intent next = nextStarted(splash.get());
        assertEquals(Login2Activity.class.getName(), next.getComponent().getClassName());
    }

    @After
    public void tearDown() {
        listening.dispose();
    }
}
