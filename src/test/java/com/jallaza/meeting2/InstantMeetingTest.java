/*
 * Covers starting an instant meeting from the hub. The start control opens a colleague picker for
 * a result. The test fills the platform's SelectManager with the chosen users and then hands back
 * RESULT_OK, and the hub creates the meeting on the server. Success is measured by counting
 * entries in the server's history for today, for the organizer and the invitee, whose title is the
 * user's name plus the instant-meeting string, before and after. A second case shows that a
 * selection without any mail changes no history, empties the selection and starts no meeting
 * screen.
 */
package com.jallaza.meeting2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.briroza.platform.common.module.selector.data.SelectUser;
import com.briroza.platform.common.module.selector.domain.SelectManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.jallaza.meeting2.manager.MeetingManager;
import com.jallaza.meeting2.ui.main.MeetingListActivity;
import com.jallaza.meeting2.ui.play.MeetingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import static com.jallaza.meeting2.MeetingTestSupport.history;
import static com.jallaza.meeting2.MeetingTestSupport.signInZhangSan;
import static com.jallaza.meeting2.MeetingTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** An instant meeting with chosen colleagues is created on the server, then the meeting screen opens. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class InstantMeetingTest {

    @Test
    public void chosenColleaguesGetAnInstantMeeting() throws Exception {
        signInZhangSan();
        onWifi();
        MeetingListActivity hub = Robolectric.buildActivity(MeetingListActivity.class).setup().get();
        String title = "Zhang San" + hub.getString(R.string.instant_meeting);
        // The counts are taken before the tap because today's history may already hold meetings
        // with this title from earlier runs. The asserts then expect exactly one more for each
        // user.
        int mine = count(history("zhangsan"), title);
        int hers = count(history("lisi"), title);
        hub.findViewById(R.id.start_meeting).performClick();
        // The picker is started for a result. Keeping its intent lets receiveResult route the
        // answer back to the same request.
        Intent pick = shadowOf(hub).getNextStartedActivityForResult().intent;

        // The hub reads the choice from SelectManager's static store, not from the result intent,
        // which is empty. release() first drops any selection left over from earlier code.
        SelectManager.release();
        SelectManager.addSelect(colleague("1002", "lisi@jallaza.com"));
        // The colleague without mail is mixed in. Only the account with mail is checked for a new
        // history entry.
        SelectManager.addSelect(colleague("1003", null));
        shadowOf(hub).receiveResult(pick, Activity.RESULT_OK, new Intent());

        // nextScreen pops started intents until it finds the meeting screen. Waiting on it
        // therefore also discards any other intents queued before that screen.
        waitUntil(() -> nextScreen(hub, MeetingActivity.class) != null);
        assertEquals(mine + 1, count(history("zhangsan"), title));
        assertEquals(hers + 1, count(history("lisi"), title));
        // Ends the meeting so the singleton manager does not carry it into the next test.
        MeetingManager.getInstance().stopMeeting();
    }

    @Test
    public void nobodyWithAMailCreatesNoMeeting() throws Exception {
        signInZhangSan();
        onWifi();
        MeetingListActivity hub = Robolectric.buildActivity(MeetingListActivity.class).setup().get();
        String before = history("zhangsan");
        hub.findViewById(R.id.start_meeting).performClick();
        Intent pick = shadowOf(hub).getNextStartedActivityForResult().intent;
        SelectManager.release();
        SelectManager.addSelect(colleague("1003", null));
        shadowOf(hub).receiveResult(pick, Activity.RESULT_OK, new Intent());

        // The whole history answer is compared, so any new meeting for the organizer would change
        // it and fail here.
        assertEquals(before, history("zhangsan"));
        // The selection is emptied even though nothing was created.
        assertEquals(0, SelectManager.getSelects().size());
        assertNull(nextScreen(hub, MeetingActivity.class));
    }

    /** How many meetings of the server's history answer have this title. */
    private static int count(String history, String title) {
        int n = 0;
        // Expects an object whose data array holds meetings with a title string. A meeting without
        // a title throws rather than counting as zero. Example: titles X, Y, X with title X give
        // 2.
        for (JsonElement m : JsonParser.parseString(history).getAsJsonObject().getAsJsonArray("data")) {
            n += title.equals(m.getAsJsonObject().get("title").getAsString()) ? 1 : 0;
        }
        return n;
    }

    private static SelectUser colleague(String empId, String mail) {
        SelectUser user = new SelectUser();
        user.setEmpId(empId);
        user.setEmail(mail);
        return user;
    }

    private static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks the active network as connected Wi-Fi, so the hub has no reason to ask about
        // mobile data before creating the meeting.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static Intent nextScreen(Activity from, Class<?> screen) {
        // Pops started intents one at a time until one targets the requested screen. Skipped
        // intents are lost, and null means the queue ran empty.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }
}
