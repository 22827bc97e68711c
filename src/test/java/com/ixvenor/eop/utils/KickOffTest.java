/*
 * Drives one forced-logout path across four screens. The splash screen is built first, and each
 * intent that nextStarted returns for a screen is used to build the next one: main, the prompt
 * dialog and then the login screen. The login saved before each test carries a token the server
 * refuses. The test checks that back and outside taps leave the prompt in place, and that OK
 * clears the login.
 */
package com.ixvenor.eop.utils;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.briroza.platform.common.helper.CommonHelper;
import com.ixvenor.eop.activity.DialogActivity;
import com.ixvenor.eop.activity.MainActivity;
import com.ixvenor.eop.login.Login2Activity;
import com.ixvenor.eop.login.Splash2Activity;
import com.jallaza.oaapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.ixvenor.eop.ShellTestSupport.dialogView;
import static com.ixvenor.eop.ShellTestSupport.nextStarted;
import static com.ixvenor.eop.ShellTestSupport.saveLogin;
import static com.ixvenor.eop.ShellTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A main screen whose saved token the server refuses (HTTP 401) shows the forced logout and ends at the login screen. */
@RunWith(RobolectricTestRunner.class)
public class KickOffTest {
    /**
     * This text is expected both in the "body" extra of the prompt intent and in the dialog's
     * title view.
     */
    private static final String TIP = "用户认证信息已过期，请重新登录！";

    @Before
    public void setUp() {
        // Runs before every test so the server is up and the refused token is stored before the
        // splash screen starts.
        startServer();
        // a token the server did not issue
        saveLogin("91001", "1001", "zhangsan", "tok-zhangsan-0000");
    }

    @Test
    public void kickOffShowsTheMessageThenLogsOut() throws Exception {
        Splash2Activity splash = Robolectric.buildActivity(Splash2Activity.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(splash, MainActivity.class))
                .setup().get();
        // The main screen's reaction to the refused token is to start the prompt activity.
        Intent prompt = nextStarted(main, DialogActivity.class);
        assertEquals(TIP, prompt.getStringExtra("body"));

        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, prompt).setup().get();
        View view = dialogView(dialog);
        // the back key and a touch outside leave the prompt on screen
        android.app.Dialog shown = ((android.app.DialogFragment) dialog.getFragmentManager()
                .findFragmentByTag("CommonDialog")).getDialog();
        // Neither the back key nor an outside touch may dismiss the prompt.
        shown.onBackPressed();
        assertTrue(shown.isShowing());
        // At (-50, -50) the touch lies outside the window, and the down and up events together
        // make a full outside tap.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, -50, -50, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, -50, -50, 0));
        assertTrue(shown.isShowing());
        assertTrue(((TextView) view.findViewById(R.id.dialog_default_title)).getText().toString().contains(TIP));
        // OK is the only way out of the prompt.
        view.findViewById(R.id.dialog_bt_ok).performClick();

        Intent toLogin = nextStarted(dialog, Login2Activity.class);
        // The flags are masked, so other flags may be set as well, but the task must be cleared.
        assertTrue((toLogin.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // After OK the saved login is gone.
        assertFalse(CommonHelper.isLogin());
    }
}
