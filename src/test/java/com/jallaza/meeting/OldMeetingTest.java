/*
 * Tests the older meeting module against its conferencing service with Zhang San signed in. join
 * builds the meeting screen from an intent naming a meeting and waits until the shared SfbManager
 * singleton reports ESTABLISHED. The tests then act through the screen's buttons, or directly on
 * the manager's current conversation, and check the manager's state. The singleton outlives each
 * test, so an after-hook leaves any meeting still running. The list test only reads the list
 * screen's adapter and the server's history.
 */
package com.jallaza.meeting;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.jallaza.meeting.contacts.activity.MeetingChatActivity;
import com.jallaza.meeting.gmeeting.sfb.MeetingConst;
import com.jallaza.meeting.gmeeting.sfb.SfbManager;
import com.jallaza.meeting.gmeeting.ui.MeetingActivity;
import com.jallaza.meeting.module.videomeeting.MeetingListActivity;
import com.jallaza.meeting.module.videomeeting.MeetingListAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.jallaza.meeting2.MeetingTestSupport.history;
import static com.jallaza.meeting2.MeetingTestSupport.signInZhangSan;
import static com.jallaza.meeting2.MeetingTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old meeting module on the Skype for Business stand-in: its list, joining, mute, leaving. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OldMeetingTest {

    /**
     * Runs after every test, pass or fail, so a meeting left live in the singleton does not carry
     * into the next test.
     */
    @After
    public void leaveAnyMeeting() throws Exception {
        if (SfbManager.getInstance().isMeeting()) {
            SfbManager.getInstance().leave();
        }
    }

    private static MeetingActivity join() throws Exception {
        signInZhangSan();
        // meetingType is passed as a string, and the meeting id is taken from the URI, checked as
        // 800101 in joinMuteAndLeave.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeetingActivity.class)
                .putExtra("fromAddress", "zhangsan@jallaza.com")
                .putExtra("meetingUri", "https://meet.standin.local/zhangsan/800101")
                .putExtra("meetingType", "0")
                .putExtra("removeSelf", false);
        MeetingActivity screen = Robolectric.buildActivity(MeetingActivity.class, intent).setup().get();
        // Joining is asynchronous, so the helper polls the manager's state rather than the screen.
        waitUntil(() -> SfbManager.getInstance().getMeetingParam().meetingState == MeetingConst.ESTABLISHED);
        return screen;
    }

    @Test
    public void listShowsServerMeetingsBySection() throws Exception {
        signInZhangSan();
        MeetingListActivity list = Robolectric.buildActivity(MeetingListActivity.class).setup().get();
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        // The adapter is set or filled only after the server reply, so both a null and an empty
        // adapter are waited out.
        waitUntil(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() > 0);
        MeetingListAdapter adapter = (MeetingListAdapter) recycler.getAdapter();
        // ongoing (Budget review), booked (Weekly IT sync), ended (the instant meeting): a header each
        assertTrue(history("zhangsan").contains("Budget review"));
        // Three sections, each with one header and at least one meeting, give at least 3 + 3 = 6
        // items.
        assertTrue(adapter.getItemCount() >= 6);
    }

    @Test
    public void joinMuteAndLeave() throws Exception {
        MeetingActivity screen = join();
        assertTrue(SfbManager.getInstance().isMeeting());
        assertEquals("800101", SfbManager.getInstance().getMeetingParam().meetingId);

        screen.findViewById(R.id.gm_opt_mute).performClick();
        // The mute button changes the manager's state, not only the screen.
        assertTrue(SfbManager.getInstance().isMute());

        screen.findViewById(R.id.gm_opt_exit).performClick();
        // Exit asks first; the confirm dialog is the latest one shown, and its sure button ends
        // the meeting and finishes the screen.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm_sure).performClick();
        assertTrue(screen.isFinishing());
        assertFalse(SfbManager.getInstance().isMeeting());
    }

    @Test
    public void closedChatScreenNoLongerFollowsTheMeetingChat() throws Exception {
        MeetingActivity screen = join();
        screen.findViewById(R.id.gm_opt_msgList).performClick();
        // The chat screen is built from the intent the message-list button started.
        ActivityController<MeetingChatActivity> chat = Robolectric.buildActivity(MeetingChatActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup();
        // The adapter is kept before destroy so it can still be watched after the screen is gone.
        RecyclerView.Adapter<?> adapter = ((RecyclerView) chat.get().findViewById(R.id.recyclerView)).getAdapter();
        chat.pause().stop().destroy();
        // A one-element array lets the anonymous observer set the flag.
        boolean[] told = new boolean[1];
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                told[0] = true;
            }
        });
        // Sent through the chat service directly with no screen open, this must not insert into
        // the destroyed screen's adapter.
        SfbManager.getInstance().getCurrentConversation().getChatService().sendMessage("hello");
        assertFalse(told[0]);
    }

    @Test
    public void meetingEndedElsewhereClosesTheScreen() throws Exception {
        MeetingActivity screen = join();
        // Leaving through the conversation rather than the screen acts as the meeting ending
        // elsewhere; the screen must finish by itself and the state return to IDLE.
        SfbManager.getInstance().getCurrentConversation().leave();
        waitUntil(screen::isFinishing);
        assertFalse(SfbManager.getInstance().isMeeting());
        assertEquals(MeetingConst.IDLE, SfbManager.getInstance().getMeetingParam().meetingState);
    }
}
