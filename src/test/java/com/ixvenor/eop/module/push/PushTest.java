/*
 * Exercises push handling under Robolectric. Huawei pass-through broadcasts start ReddotService,
 * whose refresh ends in a change_badge call on a fake launcher provider registered under the
 * Huawei launcher authority. XG click-feedback broadcasts start either the main screen or the
 * splash, depending on login state. ShortcutUtils pins one shortcut. setUp turns the shared
 * NotificationSP switches on and resets the static badge to -1 so every test starts from the same
 * state, and badge checks poll because the to-do counts come from the test server.
 */
package com.ixvenor.eop.module.push;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.briroza.platform.common.constants.Global;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.notification.NotificationSP;
import com.huawei.hms.support.api.push.PushReceiver;
import com.ixvenor.eop.activity.MainActivity;
import com.ixvenor.eop.login.Splash2Activity;
import com.ixvenor.eop.module.mine.MineTestSupport;
import com.ixvenor.eop.module.reddot.ReddotService;
import com.ixvenor.eop.shortcut.ShortcutUtils;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Huawei push payloads to the launcher badge, XG notification clicks, the home-screen shortcut. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** The Huawei launcher's badge provider: keeps the last number the app put on its icon. */
    public static class LauncherBadges extends ContentProvider {
        /**
         * Static and volatile because Robolectric creates the provider instance and the write may
         * come from a different thread than the polling test; -1 means no change_badge call has
         * arrived.
         */
        static volatile int badge = -1;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Only change_badge is recorded, and the number is read from the badgenumber extra; a
            // missing key reads as 0.
            if ("change_badge".equals(method)) badge = extras.getInt("badgenumber");
            return null;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private Application app;

    @Before
    public void setUp() {
        MineTestSupport.signInZhangSan();
        // every push switch on, as on a fresh install (the NotificationSP singleton outlives a test)
        for (String type : new String[]{"mail", "bpm", "cpc"}) {
            NotificationSP.getInstance().setBoolean(type, true);
        }
        app = RuntimeEnvironment.getApplication();
        // Reset before registering so a value left by an earlier test cannot satisfy a later wait.
        LauncherBadges.badge = -1;
        // Registers the fake provider under the authority the badge code calls, so badge calls
        // land in LauncherBadges.
        Robolectric.setupContentProvider(LauncherBadges.class, "com.huawei.android.launcher.settings");
    }

    /** Delivers a Huawei pass-through message as HMS Core does and runs the service it starts. */
    private Intent huaweiPush(String payload) {
        // setPackage makes the broadcast explicit to this app; the payload travels as UTF-8 bytes
        // in EXTRA_MSG_DATA, as the receiver expects.
        Intent push = new Intent(PushReceiver.ACTION_RECEIVE).setPackage(app.getPackageName());
        push.putExtra(PushReceiver.EXTRA_MSG_DATA, payload.getBytes(StandardCharsets.UTF_8));
        app.sendBroadcast(push);
        // Idling delivers the broadcast, so the receiver has started its service before the
        // started-service queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        // Null means the receiver rejected the payload. Otherwise the only accepted target is
        // ReddotService, which is created and given one start command by hand because Robolectric
        // records started services but does not run them.
        if (started != null) {
            assertEquals(ReddotService.class.getName(), started.getComponent().getClassName());
            Robolectric.buildService(ReddotService.class, started).create().startCommand(0, 1);
        }
        return started;
    }

    @Test
    public void bpmAndCpcPushesPutTheTodoCountsOnTheIcon() throws Exception {
        huaweiPush("{\"type\":\"BPM\",\"title\":\"New approval\"}");
        // the server holds three BPM to-dos for zhangsan
        MineTestSupport.waitUntil(() -> LauncherBadges.badge == 3);
        huaweiPush("{\"type\":\"CPC\"}");
        // The CPC to-dos are added to the three BPM ones: the next test shows CPC alone gives 2,
        // so together the icon reads 5.
        MineTestSupport.waitUntil(() -> LauncherBadges.badge == 5);
    }

    @Test
    public void aSwitchedOffAppLeavesTheIcon() throws Exception {
        // With bpm off, the BPM push adds nothing, so only the CPC count of 2 reaches the icon;
        // the switch is turned back on because the NotificationSP singleton outlives the test.
        NotificationSP.getInstance().setBoolean("bpm", false);
        huaweiPush("{\"type\":\"BPM\"}");
        huaweiPush("{\"type\":\"CPC\"}");
        MineTestSupport.waitUntil(() -> LauncherBadges.badge == 2);
        NotificationSP.getInstance().setBoolean("bpm", true);
    }

    @Test
    public void payloadsWithoutATypeStartNothing() {
        // An empty type, a missing type and text that is not JSON each start no service, and the
        // badge keeps its reset value of -1.
        assertNull(huaweiPush("{\"type\":\"\"}"));
        assertNull(huaweiPush("{\"title\":\"no type\"}"));
        assertNull(huaweiPush("not json"));
        assertEquals(-1, LauncherBadges.badge);
    }

    @Test
    public void mailPushesRefreshNothingHere() {
        huaweiPush("{\"type\":\"OUTLOOK\"}");
        // A second idle lets any posted redraw finish; 0 rather than -1 shows the badge was
        // written even though no count was refreshed.
        shadowOf(Looper.getMainLooper()).idle();
        // the badge was redrawn with the counts it had, none
        assertEquals(0, LauncherBadges.badge);
    }

    private Intent xgClick() {
        // Simulates XG's feedback broadcast for a clicked notification and returns the activity
        // the receiver started, or null if it started none.
        Intent click = new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(app.getPackageName());
        click.putExtra(XGPushBaseReceiver.EXTRA_FEEDBACK, XGPushBaseReceiver.FEEDBACK_CLICKED);
        click.putExtra(XGPushBaseReceiver.EXTRA_TITLE, "Approval");
        app.sendBroadcast(click);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void xgClickOpensTheMainScreenOrTheSplash() {
        // With the exit flag set and a login config present, the click opens MainActivity with the
        // push-in action. After clearLoginConfig the same click opens Splash2Activity. The flag is
        // reset at the end because Global is process-wide.
        Global.setExit(true);
        Intent main = xgClick();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("action.intent.push.in", main.getAction());
        CommonHelper.clearLoginConfig();
        Intent splash = xgClick();
        assertEquals(Splash2Activity.class.getName(), splash.getComponent().getClassName());
        Global.setExit(false);
    }

    @Test
    public void shortcutPinsTheChatEntry() {
        ShortcutUtils.addShortcut(app);
        List<ShortcutInfo> pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        // Exactly one shortcut is pinned; its intent opens the splash with the outside flag set to
        // true.
        assertEquals(1, pinned.size());
        Intent launch = pinned.get(0).getIntent();
        assertEquals(Splash2Activity.class.getName(), launch.getComponent().getClassName());
        assertTrue(launch.getBooleanExtra(ShortcutUtils.SHORTCUT_OUTSIDE_KEY, false));
    }
}
