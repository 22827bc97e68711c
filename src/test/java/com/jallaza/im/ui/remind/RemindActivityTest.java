/*
 * Tests the full-screen strong reminder. One test sends a reminder-type custom message from a
 * subscription account through the test IM server and expects the app itself to start
 * RemindActivity showing the name and content. The other tests start the screen directly from a
 * StrongRemindBean. While shown, the screen vibrates and rings the device ringtone, which setUp
 * registers so the shadow media player can play it. Tapping look opens the subscription's chat,
 * ignore closes it, and with no answer it closes after 9 to 11 seconds.
 */
package com.jallaza.im.ui.remind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.widget.TextView;

import com.jallaza.im.ImTestSupport;
import com.jallaza.im.R;
import com.jallaza.im.common.Contants;
import com.jallaza.im.ui.chatting.ChattingActivity;
import com.jallaza.im.ui.chatting.entities.javabean.StrongRemindBean;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A subscription's strong reminder message brings up its full-screen reminder, which rings, and opens its chat or goes away. */
@RunWith(RobolectricTestRunner.class)
public class RemindActivityTest {
    /**
     * Blank host activity, made fresh in setUp, from which remind() starts the screen.
     */
    private Activity caller;

    @Before
    public void setUp() {
        // the device's ringtone, which the reminder plays
        Context app = RuntimeEnvironment.getApplication();
        // Sets this URI as the system ringtone and registers it with ShadowMediaPlayer as 30000 ms
        // long with no preparation delay, so the shadow player has media info for the source.
        Uri ringtone = Uri.parse("content://media/internal/audio/media/7");
        Settings.System.putString(app.getContentResolver(), Settings.System.RINGTONE, ringtone.toString());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, ringtone), new ShadowMediaPlayer.MediaInfo(30000, 0));
        // Built after the ringtone is in place, so any screen started from it finds the ringtone
        // set.
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Starts RemindActivity through its own startActivity with a fixed bean, then builds it from
     * the resulting intent.
     */
    private RemindActivity remind() {
        StrongRemindBean bean = new StrongRemindBean();
        bean.setSubscribeId("s_hr");
        bean.setSubscribeName("HR notices");
        bean.setContent("Sign the new contract today");
        RemindActivity.startActivity(caller, bean);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(RemindActivity.class, intent).setup().get();
    }

    /**
     * The vibrator service, whose shadow reports whether it is still vibrating.
     */
    private static Vibrator vibrator(Activity activity) {
        return (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Test
    public void aStrongReminderFromASubscriptionOpensTheReminder() throws Exception {
        ImTestSupport.zhangSanOnline();
        // Clears intents left over from login, so the wait below sees only starts caused by the
        // reminder.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // the subscription "Company News" sends Zhang San a strong reminder, a custom message of type 10017
        String session = ImTestSupport.imServer("/im/login", new JSONObject().put("userid", "C_1001")
                .put("appKey", "standin-im-key").put("token", "standin-im-token")).getString("session");
        // After logging in as the subscription account C_1001, the test sends a TXT message to
        // A_1001. Its userData JSON carries the strong reminder type and, under data, the
        // subscription id, name and content that the screen shows.
        JSONObject data = new JSONObject().put("subscribeId", "C_1001").put("subscribeName", "Company News")
                .put("content", "Fire drill at 3 pm");
        JSONObject message = new JSONObject().put("msgId", UUID.randomUUID().toString()).put("type", "TXT")
                .put("to", "A_1001").put("time", System.currentTimeMillis())
                .put("userData", new JSONObject().put("type", Contants.MSG_TYPE_STRONG_REMINDER).put("data", data).toString())
                .put("body", new JSONObject().put("text", "Fire drill at 3 pm"));
        // A code of 200 means the server accepted the send.
        assertEquals(200, ImTestSupport.imServer("/im/send", new JSONObject().put("session", session).put("message", message)).getInt("code"));

        // A one-element array lets the lambda keep the intent it found, since a lambda cannot
        // assign a local variable.
        Intent[] started = new Intent[1];
        // The reminder is started on the application rather than on an activity, so the
        // application's shadow is polled.
        ImTestSupport.waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(RemindActivity.class.getName(), started[0].getComponent().getClassName());
        RemindActivity remind = Robolectric.buildActivity(RemindActivity.class, started[0]).setup().get();
        assertEquals("Company News", ((TextView) remind.findViewById(R.id.tv_sub_name)).getText().toString());
        assertEquals("Fire drill at 3 pm", ((TextView) remind.findViewById(R.id.tv_sub_content)).getText().toString());
    }

    @Test
    public void lookOpensTheSubscriptionsChat() {
        RemindActivity remind = remind();
        assertEquals("HR notices", ((TextView) remind.findViewById(R.id.tv_sub_name)).getText().toString());
        assertEquals("Sign the new contract today", ((TextView) remind.findViewById(R.id.tv_sub_content)).getText().toString());
        // Vibration is already running once the screen is set up.
        assertTrue(shadowOf(vibrator(remind)).isVibrating());

        // Look starts ChattingActivity with subscribeId as SESSION and subscribeName as TITLE,
        // finishes the screen and stops the vibration.
        remind.findViewById(R.id.tv_look).performClick();
        Intent chat = shadowOf(remind).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("s_hr", chat.getStringExtra(ChattingActivity.SESSION));
        assertEquals("HR notices", chat.getStringExtra(ChattingActivity.TITLE));
        assertTrue(remind.isFinishing());
        assertFalse(shadowOf(vibrator(remind)).isVibrating());
    }

    @Test
    public void ignoredOrUnansweredTheReminderCloses() {
        RemindActivity ignored = remind();
        // Ignore finishes the screen without starting anything.
        ignored.findViewById(R.id.tv_ignore).performClick();
        assertTrue(ignored.isFinishing());
        assertTrue(shadowOf(ignored).getNextStartedActivity() == null);

        RemindActivity unanswered = remind();
        // After 9 seconds without an answer the screen is still open; 2 seconds later it has
        // finished, so the timeout falls between 9 and 11 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertFalse(unanswered.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(unanswered.isFinishing());

        // closed with the back key, it stops ringing at once
        ActivityController<RemindActivity> back = Robolectric.buildActivity(RemindActivity.class, unanswered.getIntent()).setup();
        // A fresh screen is built from the same intent, and the vibrator is checked only after the
        // controller has run pause, stop and destroy.
        back.get().onBackPressed();
        back.pause().stop().destroy();
        assertFalse(shadowOf(vibrator(back.get())).isVibrating());
    }
}
