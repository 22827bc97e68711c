/*
 * Checks that WorkClickDelegate opens each workbench module by its type and androidAccessUrl.
 * Before each test the user signs in and the personal modules are loaded and awaited, so
 * WorkHelper holds the module list. open(moduleId) looks a module up by id, hands it to
 * toWorkModule and returns the next intent the launcher started, or null when nothing started.
 * Native modules must map to their screens, with NewsActivity told its category by an int extra,
 * and the last opened id saved under "currentModuleId". H5 modules open web screens with the
 * user's token, the CPC page via an encrypted AuthToken header instead; "building" modules and an
 * app that is not installed start nothing and only show a toast.
 */
package com.ixvenor.eop.module.workbench;

import android.app.Activity;
import android.content.Intent;

import com.briroza.platform.common.module.work.NewWorkEntity;
import com.briroza.platform.common.module.work.WorkHelper;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.ixvenor.eop.module.workbench.workmodule.WorkClickDelegate;
import com.ixvenor.eop.module.workbench.workmodule.WorkManager;
import com.jallaza.oaapp.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A workbench module opens its target by type and androidAccessUrl; "building" modules only say so. */
@RunWith(RobolectricTestRunner.class)
public class WorkClickDelegateTest {
    /**
     * The launcher every module is opened from; its started intents are what the tests inspect.
     */
    private Activity home;

    @Before
    public void setUp() throws Exception {
        WorkbenchSupport.signInZhangSan();
        home = Robolectric.buildActivity(Activity.class).setup().get();
        WorkManager.getNewPersonalModules(home);
        // the hash code is saved before the lists: wait for both
        WorkbenchSupport.waitUntil(() -> !WorkHelper.getWorkEntities().isEmpty() && !WorkHelper.getCommonEntities().isEmpty());
    }

    /**
     * An unknown id throws instead of returning null, so a missing module cannot pass for one that
     * opened nothing.
     */
    private Intent open(String moduleId) {
        for (NewWorkEntity e : WorkHelper.getWorkEntities()) {
            if (moduleId.equals(e.getId())) {
                WorkClickDelegate.toWorkModule(home, e);
                // getNextStartedActivity consumes the intent, so each call sees only what this
                // click started, and null when it started nothing.
                return shadowOf(home).getNextStartedActivity();
            }
        }
        throw new AssertionError("no module " + moduleId);
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void nativeModulesOpenTheirScreens() {
        // Each native module id maps to one screen class, checked by component name.
        assertEquals("com.ixvenor.eop.module.schedule.view.activity.ScheduleMainActivity", target(open("m-calendar")));
        assertEquals("com.jallaza.meeting2.ui.main.MeetingListActivity", target(open("m-meeting")));
        assertEquals("com.ixvenor.eop.module.nativepunch.view.NativePunchActivity", target(open("m-punch")));
        Intent news = open("m-news");
        assertEquals("com.ixvenor.eop.module.workbench.activity.NewsActivity", target(news));
        // The -1 default tells a missing extra apart from category 0: news is 0, announcements 1
        // and recruitment 2.
        assertEquals(0, news.getIntExtra("category", -1));
        assertEquals(1, open("m-announce").getIntExtra("category", -1));
        assertEquals(2, open("m-recruit").getIntExtra("category", -1));
        // After several opens the preference holds the last one, "m-recruit".
        assertEquals("m-recruit", MFSPHelper.getString("currentModuleId"));
    }

    @Test
    public void h5ModulesOpenWithTheUsersToken() throws Exception {
        Intent h5 = open("m-h5");
        assertEquals("com.briroza.platform.h5web.x5.X5WebActivity", target(h5));
        // startsWith pins the token as the first query parameter right after the page path.
        assertTrue(h5.getStringExtra("URL").startsWith("http://127.0.0.1:38080/h5/expense/index.html?token=tok-zhangsan-7f3a"));
        Intent sign = open("m-sign");
        assertEquals("com.briroza.platform.h5web.WebNewActivity", target(sign));
        assertTrue(sign.getStringExtra("URL").contains("token=tok-zhangsan-7f3a"));

        // the CPC page gets no token in its link but an AuthToken header: the user and time, AES encrypted
        Intent cpc = open("m-cpc");
        assertEquals("com.ixvenor.eop.module.workbench.activity.WebViewActivity", target(cpc));
        // The CPC link is compared whole, so any token added to it would fail this check.
        assertEquals("http://127.0.0.1:38080/h5/cpc/index.html", cpc.getStringExtra("URL"));
        String authToken = new JSONObject(cpc.getStringExtra("headers")).getString("AuthToken");
        // The header is Base64 text of an AES/ECB/PKCS5 cipher, decrypted here with the same key
        // the app encrypts with.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(StandardCharsets.UTF_8), "AES"));
        JSONObject token = new JSONObject(new String(cipher.doFinal(java.util.Base64.getDecoder().decode(authToken)), StandardCharsets.UTF_8));
        // The decrypted payload is JSON whose userId is the signed-in account name.
        assertEquals("zhangsan", token.getString("userId"));
    }

    @Test
    public void buildingModulesAndMissingAppsOpenNothing() {
        // m-car exists in the loaded list, so the null means the click started nothing.
        assertNull(open("m-car"));
        assertEquals(home.getString(R.string.toast_building), ShadowToast.getTextOfLatestToast());

        NewWorkEntity app = new NewWorkEntity();
        app.setId("m-app");
        app.setName("Travel");
        // Type 4 treats androidAccessUrl as an external app to launch; with no such app installed,
        // only a toast follows.
        app.setType("4");
        app.setStatus("1");
        app.setAndroidAccessUrl("com.standin.travel");
        WorkClickDelegate.toWorkModule(home, app);
        assertNull(shadowOf(home).getNextStartedActivity());
        // The toast text ends with the module's name, "Travel".
        assertEquals("没有安装Travel", ShadowToast.getTextOfLatestToast());

        // The same module with type 9 falls back to the "building" toast.
        app.setType("9");
        WorkClickDelegate.toWorkModule(home, app);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(home.getString(R.string.toast_building), ShadowToast.getTextOfLatestToast());
    }
}
