package com.jallaza.meeting2;

import android.widget.TextView;

import com.jallaza.meeting2.ui.detail.MeetingDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.jallaza.meeting2.MeetingTestSupport.post;
import static com.jallaza.meeting2.MeetingTestSupport.signInZhangSan;
import static com.jallaza.meeting2.MeetingTestSupport.waitUntil;
import static org.junit.Assert.assertTrue;

/** MT7: a booked meeting's detail; the invitee's answers reach the server, the organizer's cancel deletes it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MeetingDetailTest {

    private static String detail(String uniqueId) throws Exception {
        return post("/server-app/version2/r/sys/calendar/getCalendarDetailNewV3.16",
                "{\"loginName\":\"zhangsan\",\"uniqueId\":\"" + uniqueId + "\"}");
    }

    @Test
    public void inviteeAcceptsThenDeclines() throws Exception {
        signInZhangSan();
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), MeetingDetailActivity.class)
                .putExtra("uniqueId", "cal-9002");
        MeetingDetailActivity screen = Robolectric.buildActivity(MeetingDetailActivity.class, intent).setup().get();
        TextView subject = screen.findViewById(R.id.tv_subject);
        waitUntil(() -> "Budget review".contentEquals(subject.getText()));

        screen.findViewById(R.id.tv_accept).performClick();
        waitUntil(() -> detail("cal-9002").contains("\"myResponseType\":\"Accept\""));
        screen.findViewById(R.id.tv_decline).performClick();
        waitUntil(() -> detail("cal-9002").contains("\"myResponseType\":\"Decline\""));
    }

    @Test
    public void organizerCancelDeletesTheMeeting() throws Exception {
        signInZhangSan();
        long start = System.currentTimeMillis() + 3600_000L;
        String booked = post("/server-app/version2/r/sys/calendar/createSkypeCalenda", "{\"loginName\":\"zhangsan\",\"subject\":\"Kick-off\","
                + "\"startDate\":" + start + ",\"endDate\":" + (start + 3600_000L) + ",\"attendees\":[\"lisi@jallaza.com\"]}");
        String uniqueId = booked.replaceAll(".*\"data\":\"([^\"]+)\".*", "$1");
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), MeetingDetailActivity.class)
                .putExtra("uniqueId", uniqueId).putExtra("isOwner", true);
        MeetingDetailActivity screen = Robolectric.buildActivity(MeetingDetailActivity.class, intent).setup().get();
        TextView subject = screen.findViewById(R.id.tv_subject);
        waitUntil(() -> "Kick-off".contentEquals(subject.getText()));

        screen.findViewById(R.id.tv_cancel_meeting).performClick();
        waitUntil(screen::isFinishing);
        assertTrue(detail(uniqueId).contains("no longer exists"));
    }
}
