/*
 * Each test signs in and then either fixes the device's last GPS position or uses test mode with
 * typed coordinates. It opens NativePunchActivity through its static start from a bare host
 * activity, as the workbench does. It waits on the button text, which shows the outcome of the
 * fence check, and compares the punch records the server holds for user 91001 with the count taken
 * before the punch. Waiting advances the looper clock, so delayed work runs.
 */
package com.ixvenor.eop.module.nativepunch;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.ixvenor.eop.module.nativepunch.view.NativePunchActivity;
import com.jallaza.oaapp.R;
import com.standin.server.PunchRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import commondialog.CommonDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The geofenced punch, as the workbench tile opens it. */
@RunWith(RobolectricTestRunner.class)
public class NativePunchTest {

    /**
     * Set by open and used by tearDown. It stays null if a test fails before opening the screen.
     */
    private ActivityController<NativePunchActivity> controller;

    @Before
    public void setUp() {
        PunchTestSupport.signInZhangSan();
    }

    @After
    public void tearDown() {
        // onDestroy releases the shared location client
        if (controller != null) controller.pause().stop().destroy();
    }

    /**
     * Going through start(host, type) means the intent carries whatever extras start adds. The
     * test checks that intent's target, then builds the activity from it.
     */
    private NativePunchActivity open(String type) {
        android.app.Activity host = PunchTestSupport.host();
        NativePunchActivity.start(host, type);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(NativePunchActivity.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildActivity(NativePunchActivity.class, started);
        return controller.setup().get();
    }

    /**
     * The button text shows the screen's state: punch_clickable inside a fence, punch_re_locate
     * outside every fence, and punch_locating while locating.
     */
    private static String button(NativePunchActivity a) {
        return ((TextView) a.findViewById(R.id.punch_click_bt)).getText().toString();
    }

    @Test
    public void aPunchInsideTheFenceIsAcceptedAndListed() throws Exception {
        // about 60 m from the centre of the 300 m circle around the head office
        PunchTestSupport.deviceAt(120.2106, 30.2103);
        // Counting the records first makes the later checks a difference, so records from earlier
        // punches do not matter.
        int before = PunchRoutes.records("91001").size();
        NativePunchActivity a = open(NativePunchActivity.NOMAL);
        PunchTestSupport.waitUntil(() -> a.getString(R.string.punch_clickable).equals(button(a)));
        assertEquals(a.getString(R.string.punch_notice_yes_tv), ((TextView) a.findViewById(R.id.punch_notice_tv)).getText().toString());

        RecyclerView list = a.findViewById(R.id.punch_recording_list);
        // After the tap, the shown list must grow by exactly one row once the server accepts the
        // punch.
        int shown = list.getAdapter().getItemCount();
        a.findViewById(R.id.punch_click_rl).performClick();
        PunchTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == shown + 1);
        assertEquals(before + 1, PunchRoutes.records("91001").size());
        // The new record names fence F1 in CID and stores the fix as "longitude,latitude" with the
        // same digits as the GPS fix.
        assertEquals("F1", PunchRoutes.records("91001").get(before).get("CID"));
        assertEquals("120.2106,30.2103", PunchRoutes.records("91001").get(before).get("COORDINATES"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.punch_recordings).getVisibility());
        // After the punch, a dialog whose layout holds punch_time is shown.
        assertNotNull(PunchTestSupport.dialog(a, R.id.punch_time));
    }

    @Test
    public void outsideEveryFenceThereIsNoPunchButOnlyRelocate() throws Exception {
        // 2 km east of the head office circle, far from the plant polygon
        PunchTestSupport.deviceAt(120.2310, 30.2100);
        int before = PunchRoutes.records("91001").size();
        NativePunchActivity a = open(NativePunchActivity.NOMAL);
        PunchTestSupport.waitUntil(() -> a.getString(R.string.punch_re_locate).equals(button(a)));
        assertEquals(a.getString(R.string.punch_notice_no_tv), ((TextView) a.findViewById(R.id.punch_notice_tv)).getText().toString());

        // Outside the fences a tap only starts a new location. The button reads punch_locating at
        // once, then returns to punch_re_locate because the fix has not moved.
        a.findViewById(R.id.punch_click_rl).performClick();
        assertEquals(a.getString(R.string.punch_locating), button(a));
        PunchTestSupport.waitUntil(() -> a.getString(R.string.punch_re_locate).equals(button(a)));
        // No record was sent to the server.
        assertEquals(before, PunchRoutes.records("91001").size());
    }

    @Test
    public void testModeTakesTheTypedPositionInsideThePlantPolygon() throws Exception {
        int before = PunchRoutes.records("91001").size();
        // In TEST mode the screen asks for coordinates in a dialog instead of reading GPS, so this
        // test sets no device position.
        NativePunchActivity a = open(NativePunchActivity.TEST);
        CommonDialog typed = PunchTestSupport.dialog(a, R.id.native_punch_confirm);
        assertNotNull(typed);
        View form = typed.getDialog().getWindow().getDecorView();
        ((EditText) form.findViewById(R.id.native_punch_longitude)).setText("120.2600");
        ((EditText) form.findViewById(R.id.native_punch_latitude)).setText("30.3000");
        ((Button) form.findViewById(R.id.native_punch_confirm)).performClick();
        // The typed point, 120.2600 and 30.3000, lies inside the plant polygon, so the button
        // becomes clickable.
        PunchTestSupport.waitUntil(() -> a.getString(R.string.punch_clickable).equals(button(a)));

        a.findViewById(R.id.punch_click_rl).performClick();
        // This waits on the server's record count rather than the shown list.
        PunchTestSupport.waitUntil(() -> PunchRoutes.records("91001").size() == before + 1);
        assertEquals("F2", PunchRoutes.records("91001").get(before).get("CID"));
        // TM holds the time of day, which depends on the clock, so only its HH:mm:ss form is
        // checked.
        assertTrue(PunchRoutes.records("91001").get(before).get("TM").toString().matches("\\d\\d:\\d\\d:\\d\\d"));
    }
}
