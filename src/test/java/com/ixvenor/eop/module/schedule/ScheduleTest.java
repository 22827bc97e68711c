/*
 * Drives the schedule screens under Robolectric at SDK 35 against the test server's schedule
 * routes, signed in as employee 1001 unless a test signs in as someone else. Tests move between
 * activities as the app does: a click records a started intent, the test builds the next activity
 * from it, and results are handed back with receiveResult. Checks are made against the screens,
 * polled with waitUntil because loads are asynchronous, and against the server's stored entries
 * through serverEntry and ScheduleRoutes. Two helpers walk the start-time dialog's view tree and
 * turn its number wheels as a user would.
 */
package com.ixvenor.eop.module.schedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixvenor.eop.module.schedule.helper.ScheduleUtils;
import com.ixvenor.eop.module.schedule.view.activity.ScheduleDetailActivity;
import com.ixvenor.eop.module.schedule.view.activity.ScheduleMainActivity;
import com.ixvenor.eop.module.schedule.view.activity.ScheduleModifyActivity;
import com.ixvenor.eop.module.schedule.view.activity.ScheduleNewActivity;
import com.ixvenor.eop.module.schedule.view.activity.ScheduleNotifyTimeActivity;
import com.jallaza.meeting2.MeetingTestSupport;
import com.jallaza.oaapp.R;
import com.standin.server.ScheduleRoutes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.ixvenor.eop.module.schedule.ScheduleTestSupport.clickOk;
import static com.ixvenor.eop.module.schedule.ScheduleTestSupport.clickSheet;
import static com.ixvenor.eop.module.schedule.ScheduleTestSupport.dialogTitle;
import static com.ixvenor.eop.module.schedule.ScheduleTestSupport.drawn;
import static com.ixvenor.eop.module.schedule.ScheduleTestSupport.invite;
import static com.ixvenor.eop.module.schedule.ScheduleTestSupport.ZHANGSAN_MAIL;
import static com.ixvenor.eop.module.schedule.ScheduleTestSupport.listed;
import static com.ixvenor.eop.module.schedule.ScheduleTestSupport.serverEntry;
import static com.ixvenor.eop.module.schedule.ScheduleTestSupport.shows;
import static com.ixvenor.eop.module.schedule.ScheduleTestSupport.signInZhangSan;
import static com.ixvenor.eop.module.schedule.ScheduleTestSupport.switchView;
import static com.ixvenor.eop.module.schedule.ScheduleTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The schedule's month, day and week views and share invitations, detail and delete, a new schedule with a reminder, its start-time picker, a change. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ScheduleTest {

    @Before
    public void signInFirst() {
        signInZhangSan();
    }

    /**
     * Opens the detail screen with the unique id and with schedule_is_self set to true, the two
     * extras every detail test here passes.
     */
    private static ScheduleDetailActivity openDetail(String uniqueId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleDetailActivity.class)
                .putExtra("schedule_uniqueId", uniqueId)
                .putExtra("schedule_is_self", true);
        return Robolectric.buildActivity(ScheduleDetailActivity.class, intent).setup().get();
    }

    @Test
    public void mainScreenShowsTheUsersEntriesByMonthDayAndWeekAndSendsShareInvitations() throws Exception {
        ScheduleMainActivity main = Robolectric.buildActivity(ScheduleMainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rv_main_schedule);
        // The list fills from the server after setup, so the first check polls; the other user's
        // entry of the same day must never appear.
        waitUntil(() -> listed(list, "Team stand-up"));
        // Li Si's entry of the same day is not Zhang San's
        assertFalse(listed(list, "Budget meeting"));

        // After each view switch the test waits again, because that view's entries arrive after
        // the switch; the other user's entry must stay absent in both the day and week drawings.
        switchView(main, R.id.rb_to_day);
        View day = main.findViewById(R.id.schedule_day_view);
        waitUntil(() -> drawn(day).contains("Team stand-up"));
        assertFalse(drawn(day).contains("Budget meeting"));
        switchView(main, R.id.rb_to_week);
        View week = main.findViewById(R.id.schedule_week_view);
        waitUntil(() -> drawn(week).contains("Team stand-up"));
        assertFalse(drawn(week).contains("Budget meeting"));

        // Inviting a user whose mailbox the server knows gives the success dialog, and clickOk
        // closes it before the next invitation so the following dialogTitle check reads the new
        // dialog.
        invite(main, "1002", "lisi@jallaza.com");
        waitUntil(() -> dialogTitle(main) != null);
        assertEquals(main.getString(R.string.share_calendar_success), dialogTitle(main));
        clickOk(main);
        // Qian Jiu has no mailbox the server knows
        invite(main, "2001", "qianjiu@jallaza.com");
        waitUntil(() -> dialogTitle(main) != null);
        // An invitation to a mailbox the server does not know gives the failure title.
        assertEquals(main.getString(R.string.share_calendar_fail), dialogTitle(main));
    }

    @Test
    public void anEntryDeletedElsewhereLeavesTheWeekWhenItShowsAgain() throws Exception {
        ScheduleTestSupport.signIn("91002", "1002", "lisi", "Li Si", "lisi@jallaza.com", "tok-lisi-21c9");
        // The controller is kept so the same activity can be paused and resumed later.
        ActivityController<ScheduleMainActivity> screen = Robolectric.buildActivity(ScheduleMainActivity.class).setup();
        switchView(screen.get(), R.id.rb_to_week);
        View week = screen.get().findViewById(R.id.schedule_week_view);
        waitUntil(() -> drawn(week).contains("Budget meeting"));
        // Li Si's only entry of the week is deleted on another device; the week asks again on resume
        MeetingTestSupport.post("/server-app/version2/r/sys/calendar/iv_delete", "{\"uniqueId\":\"ev-1002-budget\"}");
        // Pausing and then resuming makes the week ask the server again, and the deleted entry
        // must leave the week drawing.
        screen.pause().resume();
        waitUntil(() -> !drawn(week).contains("Budget meeting"));
    }

    @Test
    public void askingForACalendarWithoutRightsSendsAnInvitation() throws Exception {
        ScheduleMainActivity main = Robolectric.buildActivity(ScheduleMainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rv_main_schedule);
        waitUntil(() -> listed(list, "Team stand-up"));
        // as a tap on Wang Wu's entry without rights does
        ScheduleUtils.showNoRolesDialog(main, "wangwu@jallaza.com");
        // Confirming the no-rights dialog sends an invitation, which ends in the same success
        // dialog as a direct share.
        clickOk(main);
        waitUntil(() -> dialogTitle(main) != null);
        assertEquals(main.getString(R.string.share_calendar_success), dialogTitle(main));
    }

    @Test
    public void detailShowsTheEntryAndDeletesIt() throws Exception {
        ScheduleDetailActivity detail = openDetail("ev-1001-trip");
        waitUntil(() -> shows(detail, "Business trip"));
        assertTrue(shows(detail, "Shanghai"));

        // The top-right action opens a sheet; item 1 deletes the entry and clickOk confirms.
        detail.findViewById(R.id.right_img).performClick();
        clickSheet(detail, 1);
        clickOk(detail);
        waitUntil(detail::isFinishing);
        // The screen finishes with RESULT_OK, and the subject is gone from the server's entries
        // for the user's mailbox.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertFalse(ScheduleRoutes.subjectsOf(ZHANGSAN_MAIL).contains("Business trip"));
    }

    @Test
    public void newScheduleIsSavedWithTheChosenReminder() throws Exception {
        ScheduleNewActivity screen = Robolectric.buildActivity(ScheduleNewActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_schedule_title_activity_schedule_new)).setText("Quarterly planning");

        // This row opens the reminder picker. Robolectric does not pass results between activities
        // on its own, so the result is handed back below with receiveResult.
        screen.findViewById(R.id.bg6_activity_schedule_new).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        ScheduleNotifyTimeActivity notify = Robolectric.buildActivity(ScheduleNotifyTimeActivity.class, pick).setup().get();
        RecyclerView rows = notify.findViewById(R.id.rv_activity_schedule_notify_time);
        // Row 4 of the timed list is one hour; choosing it finishes the picker at once, and the
        // saved entry must carry 60 minutes.
        rows.getChildAt(4).performClick();
        assertTrue(notify.isFinishing());
        shadowOf(screen).receiveResult(pick, shadowOf(notify).getResultCode(), shadowOf(notify).getResultIntent());
        String oneHour = screen.getResources().getStringArray(com.jallaza.im.R.array.no_all_day_strings)[4];
        assertEquals(oneHour, ((TextView) screen.findViewById(R.id.tv_notify_time_activity_schedule_new)).getText().toString());

        screen.findViewById(R.id.tv_done_activity_schedule_new).performClick();
        waitUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // serverEntry looks up the saved entry by subject; null would mean the save never reached
        // the server.
        JsonObject saved = serverEntry("Quarterly planning");
        assertNotNull(saved);
        assertTrue(saved.get("remindSet").getAsBoolean());
        assertEquals(60, saved.get("reminderMinuBeforeStart").getAsInt());
    }

    @Test
    public void anAllDayScheduleIsSavedWithTheReminderItShows() throws Exception {
        ScheduleNewActivity screen = Robolectric.buildActivity(ScheduleNewActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_schedule_title_activity_schedule_new)).setText("Team outing");
        // no reminder first; switching to all day then shows the all-day default reminder
        screen.findViewById(R.id.bg6_activity_schedule_new).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        ScheduleNotifyTimeActivity notify = Robolectric.buildActivity(ScheduleNotifyTimeActivity.class, pick).setup().get();
        // Choosing no reminder and then turning on all day makes the screen show index 1 of the
        // all-day list, one day before, which is saved as 1440 minutes.
        notify.findViewById(R.id.tv_no_notify_activity_schedule_notify_time).performClick();
        shadowOf(screen).receiveResult(pick, shadowOf(notify).getResultCode(), shadowOf(notify).getResultIntent());
        ((CompoundButton) screen.findViewById(R.id.tb_all_day_activity_schedule_new)).setChecked(true);
        String dayBefore = screen.getResources().getStringArray(com.jallaza.im.R.array.all_day_strings)[1];
        assertEquals(dayBefore, ((TextView) screen.findViewById(R.id.tv_notify_time_activity_schedule_new)).getText().toString());

        screen.findViewById(R.id.tv_done_activity_schedule_new).performClick();
        waitUntil(screen::isFinishing);
        JsonObject saved = serverEntry("Team outing");
        assertNotNull(saved);
        assertTrue(saved.get("remindSet").getAsBoolean());
        assertEquals(1440, saved.get("reminderMinuBeforeStart").getAsInt());
    }

    /** Every view under root, in drawing order. */
    private static List<View> views(View root, List<View> found) {
        // Depth-first preorder: each parent comes before its children, and children are visited in
        // index order.
        found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                views(((ViewGroup) root).getChildAt(i), found);
            }
        }
        return found;
    }

    /** Turns a wheel to value as a user's turn does: the value moves, then its listener hears it. */
    private static void turn(NumberPicker wheel, int value) {
        // setValue alone does not call the change listener, so the listener is called by hand with
        // the old and new values, as a user's turn would.
        int old = wheel.getValue();
        wheel.setValue(value);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
    }

    @Test
    public void turningTheMonthFromThe31stKeepsTheChosenMonth() throws Exception {
        ScheduleNewActivity screen = Robolectric.buildActivity(ScheduleNewActivity.class).setup().get();
        // The start-time row opens a picker dialog; idling lets it show before its views are
        // walked.
        screen.findViewById(R.id.layout_start_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<NumberPicker> wheels = new ArrayList<>();
        TextView submit = null;
        String ok = screen.getString(R.string.framework_picker_submit);
        // Wheels are collected in view order, which gives year, month, day, hour, minute; the
        // submit button is found by its label text.
        for (View v : views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>())) {
            if (v instanceof NumberPicker) {
                wheels.add((NumberPicker) v);
            } else if (v instanceof TextView && ok.contentEquals(((TextView) v).getText())) {
                submit = (TextView) v;
            }
        }
        // year, month, day, hour, minute: 31 January, then the month wheel to April
        int year = wheels.get(0).getValue();
        // Month 1 and day 31 first, then month 4: April has 30 days, so the day must drop to 30
        // while the month stays April.
        turn(wheels.get(1), 1);
        turn(wheels.get(2), 31);
        turn(wheels.get(1), 4);
        submit.performClick();
        String startDate = ((TextView) screen.findViewById(R.id.tv_start_date_activity_schedule_new)).getText().toString();
        // Passing the text as the message shows the actual start date if the check fails.
        assertTrue(startDate, startDate.startsWith(year + "-04-30"));
    }

    @Test
    public void modifyFromTheDetailChangesTheEntry() throws Exception {
        ScheduleDetailActivity detail = openDetail("ev-1001-review");
        waitUntil(() -> shows(detail, "Design review"));
        detail.findViewById(R.id.right_img).performClick();
        // Sheet item 0 is modify, which starts ScheduleModifyActivity with the entry's extras.
        clickSheet(detail, 0);
        Intent change = shadowOf(detail).getNextStartedActivity();
        ScheduleModifyActivity modify = Robolectric.buildActivity(ScheduleModifyActivity.class, change).setup().get();
        EditText title = modify.findViewById(R.id.et_schedule_title_activity_schedule_new);
        // The edit screen loads the entry asynchronously, so the title is changed only after the
        // stored title has appeared.
        waitUntil(() -> "Design review".equals(title.getText().toString()));

        title.setText("Design review, room 601");
        modify.findViewById(R.id.tv_done_activity_schedule_new).performClick();
        waitUntil(modify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
        JsonObject saved = serverEntry("Design review, room 601");
        assertNotNull(saved);
        // what was not touched stays: the location and the 30 minute reminder
        assertEquals("Room 502", saved.get("location").getAsString());
        assertEquals(30, saved.get("reminderMinuBeforeStart").getAsInt());
    }
}
