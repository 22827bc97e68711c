/*
 * Checks the phone side of a computer's QR login. The test asks the server for the details behind
 * a scanned code, passes the app name and sign key to ScanLoginActivity as intent extras, and taps
 * login. Success is judged three ways: the screen finishes, the latest toast confirms the login,
 * and the server's record of confirmed logins maps the sign key to the saved user. setUp runs
 * before each test, so every test starts with a running server and a saved login.
 */
package com.ixvenor.eop.login;

import android.content.Intent;
import android.widget.TextView;

import com.briroza.platform.common.entities.SignBean;
import com.briroza.platform.common.service.DeviceService;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.jallaza.oaapp.R;
import com.standin.server.LoginRoutes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static com.ixvenor.eop.ShellTestSupport.saveZhangSan;
import static com.ixvenor.eop.ShellTestSupport.startServer;
import static com.ixvenor.eop.ShellTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

/** A scanned computer login code is confirmed on the phone. */
@RunWith(RobolectricTestRunner.class)
public class ScanLoginTest {

    @Before
    public void setUp() {
        startServer();
        saveZhangSan();
    }

    @Test
    public void confirmingLogsTheComputerIn() throws Exception {
        // what the scanner asks the server about the code it read
        Map<String, String> code = new HashMap<>();
        // The two entries form the request body for getComfirmKey. The sign key is the same one
        // looked up in confirmedQrLogins at the end, which ties the request to the final
        // assertion.
        code.put("appKey", "portal-pc");
        code.put("uniqueSignKey", "sign-7788");
        // blockingGet waits for the call's single result, so sign is filled in before the activity
        // is built from it.
        SignBean sign = ServiceFactory.create(DeviceService.class).getComfirmKey(code).blockingGet().getData();

        Intent intent = new Intent().putExtra("appName", sign.getAppName()).putExtra("unqueSign", sign.getUnqueSign());
        // setup() drives the activity through create, start and resume, so the views read below
        // exist and hold their text.
        ScanLoginActivity screen = Robolectric.buildActivity(ScanLoginActivity.class, intent).setup().get();
        assertEquals("Stand-in Portal", ((TextView) screen.findViewById(R.id.name_scan)).getText().toString());
        screen.findViewById(R.id.login).performClick();

        // The confirmation is sent over the network, so the test waits for isFinishing before it
        // checks the toast and the server record.
        waitUntil(screen::isFinishing);
        assertEquals("Logged in on computer", ShadowToast.getTextOfLatestToast());
        assertEquals("zhangsan", LoginRoutes.confirmedQrLogins().get("sign-7788"));
    }
}
