/*
 * Feeds meeting invitations to TempRouter.toReceiveMeeting, each with a sender employee id, a send
 * time and a room number, and checks when the ring screen starts. A fresh invite from another
 * employee rings, and the screen finishes itself after a minute with no answer. An invite sent six
 * minutes ago, or one from the signed-in employee, starts nothing. A second case declines one ring
 * and lets a later invite ring with its own room. It then shows that while that second ring is
 * open, a third invite starts nothing, even after the first screen's minute has run out.
 */
package com.jallaza.meeting2;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.jallaza.base.route.TempRouter;
import com.jallaza.meeting2.ui.phone.ReceiveMeetingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import static com.jallaza.meeting2.MeetingTestSupport.signInZhangSan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A meeting message (IM type 10010) opens the ring screen; its 5 min and 1 min rules. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ReceiveMeetingTest {

    /**
     * One minute in milliseconds, the unit of the send times passed to the router.
     */
    private static final long MINUTE = 60_000L;

    @Test
    public void freshInviteRingsAndGivesUpAfterOneMinute() {
        signInZhangSan();
        // the ringtone asset plays on Robolectric's media player; the clip outlasts the test, as a
        // looping clip that reaches its end keeps Robolectric's looper busy without end
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180_000, 0));
        Application app = RuntimeEnvironment.getApplication();
        // Sender 1002 differs from employee id 1001, which signInZhangSan stores, and the send
        // time is now, so neither skip rule applies.
        TempRouter.toReceiveMeeting(app, "1002", System.currentTimeMillis(), "00123456");
        shadowOf(Looper.getMainLooper()).idle();
        Intent ring = shadowOf(app).getNextStartedActivity();
        assertEquals(ReceiveMeetingActivity.class.getName(), ring.getComponent().getClassName());

        ReceiveMeetingActivity screen = Robolectric.buildActivity(ReceiveMeetingActivity.class, ring).setup().get();
        // idleFor moves the main looper's clock forward, so the one-minute timeout runs without
        // any real waiting. The screen is still open at 59 seconds and has finished by 61.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue("unanswered for a minute counts as declined", screen.isFinishing());
    }

    @Test
    public void laterInviteRingsWithItsOwnRoomAndKeepsItsSlot() {
        signInZhangSan();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180_000, 0));
        Application app = RuntimeEnvironment.getApplication();
        TempRouter.toReceiveMeeting(app, "1002", System.currentTimeMillis(), "00123456");
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<ReceiveMeetingActivity> first =
                Robolectric.buildActivity(ReceiveMeetingActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // Declines the first ring and then takes its screen through destroy before the second
        // invite arrives.
        first.get().findViewById(R.id.gm_receive_no).performClick();
        first.pause().stop().destroy();

        TempRouter.toReceiveMeeting(app, "1003", System.currentTimeMillis(), "00654321");
        shadowOf(Looper.getMainLooper()).idle();
        Intent second = shadowOf(app).getNextStartedActivity();
        // The extras carry the second invite's own room number, not the first one's.
        assertTrue(second.getExtras().toString(), second.getExtras().toString().contains("00654321"));
        // the declined screen's minute runs out while the second invite still holds the audio slot
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        TempRouter.toReceiveMeeting(app, "1004", System.currentTimeMillis(), "00777777");
        shadowOf(Looper.getMainLooper()).idle();
        // Null means the third invite started no ring screen while the second one was still open.
        assertNull(shadowOf(app).getNextStartedActivity());
        // Declining the second ring at the end leaves no ringing screen behind.
        Robolectric.buildActivity(ReceiveMeetingActivity.class, second).setup().get()
                .findViewById(R.id.gm_receive_no).performClick();
    }

    @Test
    public void staleOrOwnInvitesDoNotRing() {
        signInZhangSan();
        Application app = RuntimeEnvironment.getApplication();
        // Six minutes is past the five-minute rule. Sender 1001 is the signed-in employee's own
        // id. A single idle runs both invites before the check.
        TempRouter.toReceiveMeeting(app, "1002", System.currentTimeMillis() - 6 * MINUTE, "00123456");
        TempRouter.toReceiveMeeting(app, "1001", System.currentTimeMillis(), "00123456");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
