/*
 * Drives the meeting hub under Robolectric. Entering a room number enables the join control.
 * Joining, after an optional mobile-data prompt, starts the in-meeting screen with that number in
 * its extras. The share control then starts the share screen carrying the same number. The
 * after-test step resets the process-wide MeetingManager so that the join does not reach later
 * tests.
 */
package com.jallaza.meeting2;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.jallaza.meeting2.manager.MeetingManager;
import com.jallaza.meeting2.ui.main.MeetingListActivity;
import com.jallaza.meeting2.ui.play.MeetingActivity;
import com.jallaza.meeting2.ui.share.ShareMeetingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.jallaza.meeting2.MeetingTestSupport.signInZhangSan;
import static com.jallaza.meeting2.MeetingTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Joining an HD room by its number opens the in-meeting screen; sharing opens the share screen. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HDMeetingTest {

    /**
     * Runs after the test whether it passes or fails, because MeetingManager is a singleton shared
     * by every test in the process.
     */
    @After
    public void leave() {
        // the in-meeting screen is not run here; its closing clears the meeting and frees its audio slot
        MeetingManager.getInstance().clear();
    }

    @Test
    public void roomNumberJoinsAndShares() throws Exception {
        // Starts the local server and stores a login, which the hub reads when it is built.
        signInZhangSan();
        MeetingListActivity hub = Robolectric.buildActivity(MeetingListActivity.class).setup().get();
        EditText roomId = hub.findViewById(R.id.et_id);
        // The join control starts disabled while the room field is empty, and setting the text
        // alone enables it. The hub therefore reacts to text changes, not to a submit action.
        assertFalse("no room number, no join", hub.findViewById(R.id.tv_join).isEnabled());
        roomId.setText("123456");
        assertTrue(hub.findViewById(R.id.tv_join).isEnabled());

        hub.findViewById(R.id.tv_join).performClick();
        // The prompt appears only when the hub treats the network as mobile data. This test does
        // not set the network, so the confirm tap is conditional and the test passes either way.
        Dialog mobileData = ShadowDialog.getLatestDialog();
        if (mobileData != null && mobileData.isShowing()) {
            mobileData.findViewById(R.id.tv_confirm_sure).performClick();
        }
        // The meeting screen may start only after background work, so waitUntil pumps the looper
        // until its intent is queued. Peeking leaves the intent in place for the get that follows.
        waitUntil(() -> {
            Intent next = shadowOf(hub).peekNextStartedActivity();
            return next != null && MeetingActivity.class.getName().equals(next.getComponent().getClassName());
        });
        Intent meeting = shadowOf(hub).getNextStartedActivity();
        // Searching the string form of the extras for the number keeps the check independent of
        // the extra's key name.
        assertTrue(meeting.getExtras().toString(), meeting.getExtras().toString().contains("123456"));

        hub.findViewById(R.id.tv_share).performClick();
        // The meeting intent was already taken off the queue, so this get returns the intent that
        // the share tap started.
        Intent share = shadowOf(hub).getNextStartedActivity();
        assertEquals(ShareMeetingActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getExtras().toString().contains("123456"));
    }
}
