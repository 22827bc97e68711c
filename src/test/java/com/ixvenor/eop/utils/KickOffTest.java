package com.ixvenor.eop.utils;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.framework.core.okhttp.callback.ForceQuit;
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
import static com.ixvenor.eop.ShellTestSupport.saveZhangSan;
import static com.ixvenor.eop.ShellTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** S10: a forced logout reaching the main screen shows its message and ends at the login screen. */
@RunWith(RobolectricTestRunner.class)
public class KickOffTest {
    private static final String TIP = "您的账号已在其他设备登录";

    @Before
    public void setUp() {
        startServer();
        saveZhangSan();
    }

    @Test
    public void kickOffShowsTheMessageThenLogsOut() throws Exception {
        Splash2Activity splash = Robolectric.buildActivity(Splash2Activity.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(splash, MainActivity.class))
                .setup().get();

        // what the token check does when the server answers 401
        ForceQuit.quit(TIP);
        Intent prompt = nextStarted(main, DialogActivity.class);
        assertEquals(TIP, prompt.getStringExtra("body"));

        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, prompt).setup().get();
        View view = dialogView(dialog);
        assertTrue(((TextView) view.findViewById(R.id.dialog_default_title)).getText().toString().contains(TIP));
        view.findViewById(R.id.dialog_bt_ok).performClick();

        Intent toLogin = nextStarted(dialog, Login2Activity.class);
        assertTrue((toLogin.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(CommonHelper.isLogin());
    }
}
