/*
 * Runs a whole call through MeetingManager and the SIP adapter without any screen. The test
 * subscribes to the call monitor's stream of call-event and error pairs, initializes the manager,
 * joins a room, and polls up to five seconds for inMeeting(). It then toggles mute twice and
 * registers on the default EventBus around stopMeeting() to count close events. Finally it feeds a
 * network event to the adapter and checks that the engine reports no call.
 */
package com.jallaza.meeting2;

import android.util.Pair;

import com.jallaza.meeting2.bean.MeetingCloseEvent;
import com.jallaza.meeting2.manager.MeetingManager;
import com.jallaza.meeting2.monitor.MeetingCallMonitor;
import com.jallaza.meeting2.sdk.event.CallEvent;
import com.jallaza.meeting2.sdk.event.ErrorEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import quamelio.webrtcsdk.QuameLioSipAdapter;
import quamelio.webrtcsdk.jni.SrengineNative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A meeting joined through the SIP SDK reports ringing, then connected; hanging up ends it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = com.briroza.platform.common.application.BaseApplication.class)
public class MeetingSdkTest {

    /**
     * Copy-on-write, so it can be added to on whichever thread EventBus delivers on and read by
     * the test thread without locking.
     */
    private final List<MeetingCloseEvent> closed = new CopyOnWriteArrayList<>();

    /**
     * EventBus finds this handler through the annotation, but only while the test object is
     * registered.
     */
    @Subscribe
    public void onClose(MeetingCloseEvent event) {
        closed.add(event);
    }

    @Test
    public void joinedRoomConnectsAndHangUpEndsIt() throws Exception {
        List<CallEvent> events = new CopyOnWriteArrayList<>();
        // Only the first element of each pair, the call event, is kept; errors are ignored.
        Disposable d = MeetingCallMonitor.getInstance().getMonitor()
                .subscribe((Pair<CallEvent, ErrorEvent> p) -> events.add(p.first));
        MeetingManager manager = MeetingManager.getInstance();
        manager.initialize();
        manager.joinMeeting("00123456", "Zhang San");
        // Polls with a 20 ms sleep instead of idling the looper. The five-second limit bounds the
        // wait, and the assert that follows reports a timeout.
        long until = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(5);
        while (!manager.inMeeting() && System.currentTimeMillis() < until) {
            Thread.sleep(20);
        }
        assertTrue("the SDK reports the call connected", manager.inMeeting());
        assertTrue(events.contains(CallEvent.RINGING));
        // getmMeetingCallEvent() holds the latest pair. After RINGING was seen, that latest event
        // must be ESTABLISHED.
        assertEquals(CallEvent.ESTABLISHED, manager.getmMeetingCallEvent().first);

        // mute toggles through the engine and reads back its state
        manager.mute();
        // Each mute() call flips the state, and the VO reads it back: the first call gives true,
        // the second gives false.
        assertTrue(manager.getMeetingVO().isMute());
        manager.mute();
        assertFalse(manager.getMeetingVO().isMute());

        // Registering only around stopMeeting() limits the count to close events that this call
        // posts, which must be exactly one.
        EventBus.getDefault().register(this);
        manager.stopMeeting();
        EventBus.getDefault().unregister(this);
        assertFalse(manager.inMeeting());
        assertEquals(1, closed.size());
        // the network coming back after the meeting ended dials nothing
        QuameLioSipAdapter.getInstance().OnNetworkEventReport(1);
        // The half-second sleep gives any redial started by the network-back report time to begin
        // before the engine's stats are read.
        Thread.sleep(500);
        assertTrue(SrengineNative.getInstance().GetStatsForMcu("").contains("\"inCall\":false"));
        // Stops feeding the singleton monitor's stream into this test's list.
        d.dispose();
    }
}
