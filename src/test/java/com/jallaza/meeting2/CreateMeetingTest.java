/*
 * Books a meeting through the create screen end to end. The subject is typed, and the invitee and
 * reminder pickers are never built; their results are fed straight back instead. The send button
 * then posts the booking, and the server's history and detail endpoints are read to check it was
 * stored. The invitee travels through the shared SelectManager rather than the result intent. It
 * is therefore cleared first and filled before the picker's result is delivered.
 */
package com.jallaza.meeting2;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.briroza.platform.common.module.selector.data.SelectUser;
import com.briroza.platform.common.module.selector.domain.SelectManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jallaza.meeting2.ui.remind.RemindMeetingActivity;
import com.jallaza.meeting2.ui.reserve.CreateMeetingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.jallaza.meeting2.MeetingTestSupport.history;
import static com.jallaza.meeting2.MeetingTestSupport.post;
import static com.jallaza.meeting2.MeetingTestSupport.signInZhangSan;
import static com.jallaza.meeting2.MeetingTestSupport.waitUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Booking a meeting with an invitee and a reminder creates it on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CreateMeetingTest {

    @Test
    public void bookedMeetingIsStoredWithItsReminder() throws Exception {
        signInZhangSan();
        // Clears any selection left in the shared manager by an earlier test.
        SelectManager.release();
        CreateMeetingActivity screen = Robolectric.buildActivity(CreateMeetingActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_subject)).setText("Team lunch");

        screen.findViewById(R.id.invitee_layout).performClick();
        // Only the picker's start is taken, so its result can be delivered without running it.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        SelectUser lisi = new SelectUser();
        lisi.setUserId("91002");
        lisi.setEmail("lisi@jallaza.com");
        // The screen reads the selection from SelectManager when the result arrives, so it must be
        // added before receiveResult; the result intent itself is empty.
        SelectManager.addSelect(lisi);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent());

        screen.findViewById(R.id.remind_layout).performClick();
        Intent remind = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The reminder comes back as text: the number followed by the localized minutes word, so
        // 15 here must be stored as 15 minutes before start.
        shadowOf(screen).receiveResult(remind, Activity.RESULT_OK,
                new Intent().putExtra(RemindMeetingActivity.RESULT_TIME, "15" + screen.getString(R.string.minutes)));

        screen.findViewById(R.id.right_text).performClick();
        // Saving is asynchronous, so this polls until the history lists the title.
        waitUntil(() -> history("zhangsan").contains("Team lunch"));
        String uniqueId = null;
        // Looks up the booked meeting's uniqueId by title in the history's data array; if several
        // share the title, the last one wins.
        for (JsonElement e : JsonParser.parseString(history("zhangsan")).getAsJsonObject().getAsJsonArray("data")) {
            JsonObject m = e.getAsJsonObject();
            if ("Team lunch".equals(m.get("title").getAsString())) {
                uniqueId = m.get("uniqueId").getAsString();
            }
        }
        String detail = post("/server-app/version2/r/sys/calendar/getCalendarDetailNewV3.16",
                "{\"loginName\":\"zhangsan\",\"uniqueId\":\"" + uniqueId + "\"}");
        // The reply is passed as the message, so a failure report shows it in full.
        assertTrue(detail, detail.contains("\"reminderMinuBeforeStart\":15"));
        assertTrue(detail, detail.contains("lisi@jallaza.com"));
    }
}
