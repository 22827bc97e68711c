/*
 * Tests the older calendar module: the CalendarActivity screen against the test server,
 * CalenderCase's parsing of a month reply, and the per-user response cache in CalendarDBManager.
 * The screen test taps a day by working out that day's cell on the shown month page and sending a
 * down and up touch there. It then watches the meeting list and the back-to-today control, which
 * is hidden while today is selected. All tests run at SDK 35.
 */
package com.ixvenor.eop.module.schedule;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.briroza.platform.calendar.R;
import com.briroza.platform.calendar.calendar.Utils;
import com.briroza.platform.calendar.calendar.model.CalendarDate;
import com.briroza.platform.calendar.calendar.view.Calendar;
import com.briroza.platform.calendar.calendar.view.MonthPager;
import com.briroza.platform.calendar.mo.MeetingMo;
import com.briroza.platform.calendar.module.homecalender.activity.CalendarActivity;
import com.briroza.platform.calendar.module.homecalender.domain.CalenderCase;
import com.briroza.platform.calendar.util.CalendarDBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static com.ixvenor.eop.module.schedule.ScheduleTestSupport.listed;
import static com.ixvenor.eop.module.schedule.ScheduleTestSupport.signInZhangSan;
import static com.ixvenor.eop.module.schedule.ScheduleTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The old calendar (opened from IM notices) with the day's meetings, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OldCalendarTest {

    @Test
    public void showsTodaysMeetingsAndFollowsTheTappedDay() throws Exception {
        signInZhangSan();
        CalendarActivity screen = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        View backToToday = screen.findViewById(R.id.today_layout);
        waitUntil(() -> listed(list, "Team stand-up"));
        // today carries a mark on the month page
        assertNotNull(Utils.loadMarkData().get(new CalendarDate().toString()));
        assertEquals(View.GONE, backToToday.getVisibility());

        // Tomorrow can fall in the next month; tapDay handles that by counting past the current
        // month's last day.
        java.util.Calendar tomorrow = java.util.Calendar.getInstance();
        tomorrow.add(java.util.Calendar.DAY_OF_MONTH, 1);
        tapDay(screen, tomorrow);
        waitUntil(() -> !listed(list, "Team stand-up"));
        assertEquals(View.VISIBLE, backToToday.getVisibility());

        // Clicking back-to-today reselects today, so today's meeting returns and the control hides
        // again.
        backToToday.performClick();
        waitUntil(() -> listed(list, "Team stand-up"));
        assertEquals(View.GONE, backToToday.getVisibility());
    }

    /** Taps the cell of day on the month page shown (a day of the next month sits after the month's last day). */
    private static void tapDay(CalendarActivity screen, java.util.Calendar day) {
        // Picks the pager child whose seed date has the current year and month; if several match,
        // the last one wins.
        MonthPager pager = screen.findViewById(R.id.calendar_view);
        CalendarDate shown = new CalendarDate();
        Calendar page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            Calendar child = (Calendar) pager.getChildAt(i);
            CalendarDate seed = child.getSeedDate();
            if (seed.getYear() == shown.getYear() && seed.getMonth() == shown.getMonth()) {
                page = child;
            }
        }
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        // first is the 1st of the current month; java.util.Calendar months start at 0, hence
        // getMonth() - 1.
        first.set(shown.getYear(), shown.getMonth() - 1, 1);
        // Cell index in a 7-column grid that starts on Sunday: the weekday offset of the 1st plus
        // day - 1. Example: if the 1st is a Wednesday (offset 3), day 10 gives index 12, which is
        // row 1, column 5.
        int index = first.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY
                + day.get(java.util.Calendar.DAY_OF_MONTH) - 1;
        // A day in another month is counted past this month's end. Example: in a 31-day month
        // whose 1st is a Wednesday, the next month's 1st gets 3 + 0 + 31 = 34, which is row 4,
        // column 6.
        if (day.get(java.util.Calendar.MONTH) != first.get(java.util.Calendar.MONTH)) {
            index += first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        }
        // Treats the page as a 7 by 6 grid and aims at the centre of the cell.
        float cellWidth = page.getWidth() / 7f;
        float cellHeight = page.getHeight() / 6f;
        float x = (index % 7 + 0.5f) * cellWidth;
        float y = (index / 7 + 0.5f) * cellHeight;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, are read as a tap.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aReplyGivesTheMeetingsOfTheAskedMonthWithTheirInvitees() {
        signInZhangSan();
        // The reply holds one March meeting and one April meeting; asking for March keeps only the
        // first.
        String reply = "{\"result\":true,\"objValue\":[{\"delegateDisplayName\":\"Zhang San\",\"calendarViewPOList\":["
                + "{\"year\":\"2026\",\"month\":\"03\",\"day\":\"07\",\"subject\":\"Sync\",\"start\":1,\"end\":2,"
                + "\"to\":\"a@standin.local;b@standin.local;\",\"cc\":\"c@standin.local\"},"
                + "{\"year\":\"2026\",\"month\":\"04\",\"day\":\"01\",\"subject\":\"Next month\",\"start\":3,\"end\":4,\"to\":null}]}]}";
        List<MeetingMo> march = new CalenderCase().doResolve(reply, new CalendarDate(2026, 3, 1));
        assertEquals(1, march.size());
        assertEquals("Sync", march.get(0).getSubject());
        assertEquals("Zhang San", march.get(0).getName());
        // to and cc are split on semicolons, the empty piece after the trailing semicolon is
        // dropped, and the three addresses are kept in order.
        assertEquals(Arrays.asList("a@standin.local", "b@standin.local", "c@standin.local"), march.get(0).getInvitee());
        assertTrue(march.get(0).getInfoMoList().isEmpty());

        // a month without meetings may come without objValue
        assertTrue(new CalenderCase().doResolve("{\"result\":true}", new CalendarDate(2026, 3, 1)).isEmpty());
        // A false result and text that is not JSON both give an empty list rather than an
        // exception.
        assertTrue(new CalenderCase().doResolve("{\"result\":false}", new CalendarDate(2026, 3, 1)).isEmpty());
        assertTrue(new CalenderCase().doResolve("not json", new CalendarDate(2026, 3, 1)).isEmpty());
    }

    @Test
    public void cachedMonthsBelongToOneUser() {
        CalendarDBManager zhangsan = new CalendarDBManager(RuntimeEnvironment.getApplication(), "Zhang San");
        zhangsan.add("2026 03", "{\"result\":true}");
        // A second add with the same month key replaces the first response.
        zhangsan.add("2026 03", "{\"result\":true,\"objValue\":[]}");
        assertEquals("{\"result\":true,\"objValue\":[]}", zhangsan.getResponse("2026 03"));
        assertNull(zhangsan.getResponse("2026 04"));
        // A manager for another user name finds nothing under the same month key.
        assertNull(new CalendarDBManager(RuntimeEnvironment.getApplication(), "Li Si").getResponse("2026 03"));
    }
}
