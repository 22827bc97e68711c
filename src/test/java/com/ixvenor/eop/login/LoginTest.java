/*
 * Drives the login screen from the launcher against the local server. It covers password login, a
 * wrong password, SMS login with a picture code and countdown, a repeated countdown under a
 * controlled clock, and what a successful login stores. Each test starts the server and clears any
 * cached login. openLogin builds the splash, waits for the Login2Activity intent it starts and
 * sets up that screen. LoginRoutes exposes the picture and SMS codes the server issued for a
 * phone, so tests can type them back.
 */
package com.ixvenor.eop.login;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.ixvenor.eop.activity.MainActivity;
import com.ixvenor.eop.module.home.domain.usercase.HomeHelper;
import com.jallaza.oaapp.R;
import com.standin.server.LoginRoutes;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static com.ixvenor.eop.ShellTestSupport.dialogView;
import static com.ixvenor.eop.ShellTestSupport.nextStarted;
import static com.ixvenor.eop.ShellTestSupport.startServer;
import static com.ixvenor.eop.ShellTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the launcher to the login screen, logging in, and what a login leaves behind. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String PHONE = "13800000001";

    @Before
    public void setUp() {
        startServer();
    }

    /** The launcher with no saved login leads to the login screen. */
    private Login2Activity openLogin() throws Exception {
        Splash2Activity splash = Robolectric.buildActivity(Splash2Activity.class).setup().get();
        // With no saved login the splash starts the login screen; any other screens it starts
        // meanwhile are skipped.
        Intent toLogin = nextStarted(splash, Login2Activity.class);
        return Robolectric.buildActivity(Login2Activity.class, toLogin).setup().get();
    }

    @Test
    public void passwordLoginReachesMainWithFiveTabs() throws Exception {
        Login2Activity login = openLogin();
        ((TextView) login.findViewById(R.id.account_input)).setText("zhangsan");
        ((TextView) login.findViewById(R.id.password)).setText("Passw0rd!");
        login.findViewById(R.id.login).performClick();

        Intent toMain = nextStarted(login, MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        ViewPager pager = main.findViewById(R.id.main_viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        Login2Activity login = openLogin();
        ((TextView) login.findViewById(R.id.account_input)).setText("zhangsan");
        ((TextView) login.findViewById(R.id.password)).setText("not-the-password");
        login.findViewById(R.id.login).performClick();

        waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal must leave no login stored.
        assertFalse(CommonHelper.isLogin());
    }

    @Test
    public void smsLoginWithPictureCodeAndTimerReachesMain() throws Exception {
        Login2Activity login = openLogin();
        // Switches the form to SMS login before the phone number is typed and the code button is
        // clicked.
        login.findViewById(R.id.account_switch).performClick();
        ((TextView) login.findViewById(R.id.account_input)).setText(PHONE);
        login.findViewById(R.id.code).performClick();

        // the picture code dialog: type what the picture shows, then the SMS goes out
        TextView[] code = new TextView[1];
        // Waits for both the dialog's code field and the server's record of the picture code
        // issued for this phone.
        waitUntil(() -> (code[0] = (TextView) dialogView(login).findViewById(R.id.code_title)) != null
                && LoginRoutes.lastRandomCode(PHONE) != null);
        code[0].setText(LoginRoutes.lastRandomCode(PHONE));
        dialogView(login).findViewById(R.id.dialog_bt_ok).performClick();

        TextView timer = login.findViewById(R.id.timer);
        // The timer text ends in s once the countdown runs. The server must also have issued the
        // SMS code before it is typed back.
        waitUntil(() -> timer.getText().toString().endsWith("s") && LoginRoutes.lastSmsCode(PHONE) != null);
        // Stripping the s leaves the seconds remaining, which must be at most 60.
        assertTrue(Integer.parseInt(timer.getText().toString().replace("s", "")) <= 60);

        ((EditText) login.findViewById(R.id.password)).setText(LoginRoutes.lastSmsCode(PHONE));
        login.findViewById(R.id.login).performClick();
        nextStarted(login, MainActivity.class);
        // 1001 is the employee id the server returns for this phone's user, stored in the saved
        // login.
        assertEquals("1001", CommonHelper.getLoginConfig().getmUserInfo().getEmpId());
    }

    @Test
    public void secondSmsCodeCountsDownAgain() throws Exception {
        Login2Activity login = openLogin();
        // The TestScheduler replaces the computation scheduler, so the countdown moves only when
        // the test advances the clock. The reset in finally keeps it from leaking into later
        // tests.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        try {
            // Calls codeSuccess directly, with no server round trip. 61 s is past the at-most-60 s
            // countdown, so the second call must start a new one, still visible one second later.
            login.codeSuccess();
            clock.advanceTimeBy(61, TimeUnit.SECONDS);
            // Idling the main looper delivers the ticks that are observed on it.
            shadowOf(Looper.getMainLooper()).idle();
            login.codeSuccess();
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, login.findViewById(R.id.timer).getVisibility());
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void loginSavesTheConfig() throws Exception {
        Login2Activity login = openLogin();
        ((TextView) login.findViewById(R.id.account_input)).setText("zhangsan");
        ((TextView) login.findViewById(R.id.password)).setText("Passw0rd!");
        login.findViewById(R.id.login).performClick();
        nextStarted(login, MainActivity.class);

        assertEquals("tok-zhangsan-7f3a", CommonHelper.getLoginConfig().getmUserInfo().getOpenFireToken());
        assertEquals("zhangsan", CommonHelper.getLoginConfig().getAccount());
        // These values come from the server's login response for this user and are stored as part
        // of the login.
        assertEquals("IT Department", MFSPHelper.getString("department"));
        assertEquals(50, MFSPHelper.getInteger("contact_max"));
        assertEquals("1001HOME", HomeHelper.getHomeKey());
        // The default passed is true, so reading false proves the login wrote upgradeNew.
        assertFalse(MFSPHelper.getBoolean("upgradeNew", true));
        assertNotNull(MFSPHelper.getString("openFireToken"));
    }
}
