/*
 * Opens booked meetings from the hub list and checks the detail screen for each role. For an
 * invitee, the answer row shows and the cancel control is hidden; for the organizer it is the
 * reverse. Each action is confirmed by asking the server directly, for the calendar detail or for
 * today's history, rather than by reading the UI. openFromHub finds the row by its title text,
 * clicks it, builds the detail screen from the intent the hub started, and waits until the screen
 * shows the subject.
 */
package com.jallaza.meeting2;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jallaza.meeting2.ui.detail.MeetingDetailActivity;
import com.jallaza.meeting2.ui.main.MeetingListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.jallaza.meeting2.MeetingTestSupport.history;
import static com.jallaza.meeting2.MeetingTestSupport.post;
import static com.jallaza.meeting2.MeetingTestSupport.signInZhangSan;
import static com.jallaza.meeting2.MeetingTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A booked meeting opened from the hub; the invitee's answers reach the server, the organizer's cancel deletes it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MeetingDetailTest {

    /**
     * The body names the signed-in account, so the myResponseType checked by the tests is that
     * account's own answer.
     */
    private static String detail(String uniqueId) throws Exception {
        return post("/server-app/version2/r/sys/calendar/getCalendarDetailNewV3.16",
                "{\"loginName\":\"zhangsan\",\"uniqueId\":\"" + uniqueId + "\"}");
    }

    /** Taps the hub's row of the meeting with this subject and waits for its detail. */
    private static MeetingDetailActivity openFromHub(String subject) throws Exception {
        MeetingListActivity hub = Robolectric.buildActivity(MeetingListActivity.class).setup().get();
        RecyclerView list = hub.findViewById(R.id.list);
        // A one-element array lets the lambda given to waitUntil store the row it finds.
        View[] row = new View[1];
        waitUntil(() -> {
            // Robolectric does not lay views out by itself, so the list is measured and laid out
            // every round at 1080 by 8000 pixels. The tall height lets every row of a short list
            // be bound as a child, and repeating the layout picks up rows the adapter gained since
            // the last round.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 8000);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(R.id.title);
                // contentEquals compares against the CharSequence the TextView holds, which need
                // not be a String.
                if (title != null && subject.contentEquals(title.getText())) {
                    row[0] = list.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        // The click listener sits on the row's meeting_parent view, so the tap goes there rather
        // than to the row root.
        row[0].findViewById(R.id.meeting_parent).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        // Robolectric only records the started intent, so the detail screen has to be built from
        // it by hand.
        MeetingDetailActivity screen = Robolectric.buildActivity(MeetingDetailActivity.class, next).setup().get();
        TextView shown = screen.findViewById(R.id.tv_subject);
        // The subject appears only after the detail loads from the server, so this wait marks the
        // screen as ready.
        waitUntil(() -> subject.contentEquals(shown.getText()));
        return screen;
    }

    @Test
    public void inviteeAcceptsThenDeclines() throws Exception {
        signInZhangSan();
        // Li Si organizes it, Zhang San is invited
        MeetingDetailActivity screen = openFromHub("Budget review");
        // The answer row is visible and the cancel control is gone, which is the invitee's layout.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_answer).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_cancel_meeting).getVisibility());

        screen.findViewById(R.id.tv_accept).performClick();
        // Each answer is checked on the server after its tap. The later decline must replace the
        // accept, not sit beside it.
        waitUntil(() -> detail("cal-9002").contains("\"myResponseType\":\"Accept\""));
        screen.findViewById(R.id.tv_decline).performClick();
        waitUntil(() -> detail("cal-9002").contains("\"myResponseType\":\"Decline\""));
    }

    @Test
    public void organizerCancelDeletesTheMeeting() throws Exception {
        signInZhangSan();
        // Zhang San organizes it, Li Si and Wang Wu are invited
        MeetingDetailActivity screen = openFromHub("Weekly IT sync");
        // The organizer's layout is the reverse: no answer row, and a visible cancel control.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_answer).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_cancel_meeting).getVisibility());

        screen.findViewById(R.id.tv_cancel_meeting).performClick();
        // The screen finishes once the cancel has gone through, so the server checks below come
        // only after that point.
        waitUntil(screen::isFinishing);
        // The detail answer for the deleted id carries this phrase, and the title has gone from
        // today's history.
        assertTrue(detail("cal-9001").contains("no longer exists"));
        assertFalse(history("zhangsan").contains("Weekly IT sync"));
    }
}
