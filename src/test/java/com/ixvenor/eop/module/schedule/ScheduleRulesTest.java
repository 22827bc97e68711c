/*
 * Checks rules that the schedule screens depend on: the minute values ScheduleNotifyTimeActivity
 * returns for all-day and timed reminders, the confirmation before leaving an edited schedule, and
 * that ScheduleRepository's cache is kept per signed-in user. The reminder cases launch the picker
 * with a current choice, back out of it, and read the result it set. signInFirst signs in as
 * employee 1001 before every test.
 */
package com.ixvenor.eop.module.schedule;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ixvenor.eop.module.schedule.model.ScheduleRepository;
import com.ixvenor.eop.module.schedule.realmmodel.CalendarViewPOListBean;
import com.ixvenor.eop.module.schedule.view.activity.ScheduleModifyActivity;
import com.ixvenor.eop.module.schedule.view.activity.ScheduleNotifyTimeActivity;
import com.jallaza.oaapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import static com.ixvenor.eop.module.schedule.ScheduleTestSupport.dialog;
import static com.ixvenor.eop.module.schedule.ScheduleTestSupport.signInZhangSan;
import static com.ixvenor.eop.module.schedule.ScheduleTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the schedule screens rest on: reminder choices by all-day or not, leaving a changed schedule, the per-user cache. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ScheduleRulesTest {

    @Before
    public void signInFirst() {
        signInZhangSan();
    }

    /**
     * Backing out of the picker must still report RESULT_OK and return the current choice
     * converted to extras; the assert stops a test from reading a missing result intent.
     */
    private static Intent backFromReminders(boolean allDay, String current) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleNotifyTimeActivity.class)
                .putExtra(ScheduleNotifyTimeActivity.IS_ALL_DAY_KEY, allDay)
                .putExtra(ScheduleNotifyTimeActivity.SELECT_MINUTE_STR_KEY, current);
        ScheduleNotifyTimeActivity screen = Robolectric.buildActivity(ScheduleNotifyTimeActivity.class, intent).setup().get();
        screen.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent();
    }

    @Test
    public void reminderChoicesCountInMinutesByAllDayOrNot() {
        // Both label arrays come from resources, so the tests pick entries by index rather than by
        // spelled-out text.
        String[] allDay = RuntimeEnvironment.getApplication().getResources().getStringArray(com.jallaza.im.R.array.all_day_strings);
        String[] timed = RuntimeEnvironment.getApplication().getResources().getStringArray(com.jallaza.im.R.array.no_all_day_strings);

        // "2 days before" of an all-day schedule, "15 minutes before" of a timed one
        Intent twoDays = backFromReminders(true, allDay[2]);
        assertTrue(twoDays.getBooleanExtra(ScheduleNotifyTimeActivity.IS_REMIND_KEY, false));
        // Two days before is 2 × 24 × 60 = 2880 minutes.
        assertEquals(2880, twoDays.getIntExtra(ScheduleNotifyTimeActivity.SELECT_MINUTE_INT_KEY, -1));
        Intent quarter = backFromReminders(false, timed[2]);
        // Index 2 of the timed list maps straight to 15 minutes.
        assertEquals(15, quarter.getIntExtra(ScheduleNotifyTimeActivity.SELECT_MINUTE_INT_KEY, -1));

        // The none label turns the reminder off; the getter's default of true makes the false a
        // real result.
        Intent none = backFromReminders(false, RuntimeEnvironment.getApplication().getString(com.jallaza.im.R.string.none));
        assertFalse(none.getBooleanExtra(ScheduleNotifyTimeActivity.IS_REMIND_KEY, true));
    }

    @Test
    public void leavingAModifiedScheduleAsksFirst() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleModifyActivity.class)
                .putExtra("schedule_uniqueId", "ev-1001-standup");
        // Built twice from the same intent: the untouched copy finishes on back, while the edited
        // copy stays open and shows a dialog instead.
        ScheduleModifyActivity unchanged = Robolectric.buildActivity(ScheduleModifyActivity.class, intent).setup().get();
        EditText title = unchanged.findViewById(R.id.et_schedule_title_activity_schedule_new);
        // The stored title loads asynchronously, so each copy waits for it before the back press
        // is judged.
        waitUntil(() -> "Team stand-up".equals(title.getText().toString()));
        unchanged.onBackPressed();
        assertTrue(unchanged.isFinishing());

        ScheduleModifyActivity edited = Robolectric.buildActivity(ScheduleModifyActivity.class, intent).setup().get();
        EditText editedTitle = edited.findViewById(R.id.et_schedule_title_activity_schedule_new);
        waitUntil(() -> "Team stand-up".equals(editedTitle.getText().toString()));
        editedTitle.setText("Team stand-up moved");
        edited.onBackPressed();
        assertFalse(edited.isFinishing());
        assertNotNull(dialog(edited));
    }

    @Test
    public void cachedSchedulesBelongToTheSignedInUser() {
        // An entry inserted while signed in as 1001 must be missing after signing in as 1002 and
        // be back after signing in as 1001 again.
        CalendarViewPOListBean entry = new CalendarViewPOListBean();
        entry.setUniqueId("ev-cached-1");
        entry.setSubject("Cached entry");
        ScheduleRepository zhangsan = new ScheduleRepository();
        zhangsan.insertSchedule(Collections.singletonList(entry));
        // Each repository is released before the next sign-in, and a new one is created for every
        // user.
        zhangsan.release();

        ScheduleTestSupport.signIn("91002", "1002", "lisi", "Li Si", "lisi@jallaza.com", "tok-lisi-21c9");
        ScheduleRepository lisi = new ScheduleRepository();
        assertTrue(lisi.queryScheduleByUniqueId("ev-cached-1").isEmpty());
        lisi.release();

        signInZhangSan();
        ScheduleRepository again = new ScheduleRepository();
        assertEquals("Cached entry", again.queryScheduleByUniqueId("ev-cached-1").get(0).getSubject());
        again.release();
    }
}
