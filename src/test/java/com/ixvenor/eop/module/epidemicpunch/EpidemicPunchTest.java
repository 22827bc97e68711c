/*
 * Tests the temperature punch screen against the local server's punch records. Each test signs a
 * user in, places the device with PunchTestSupport.deviceAt and counts that user's records on the
 * server. It then opens the screen through its start method, as the launcher tile would, and waits
 * until the punch button shows its clickable text and a status appears. punchWith types a
 * temperature, taps the punch area and lets pending work settle. An accepted punch raises both the
 * listed rows and the server count by one; a refused punch leaves the count unchanged and shows a
 * toast.
 */
package com.ixvenor.eop.module.epidemicpunch;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvenor.eop.module.nativepunch.PunchTestSupport;
import com.jallaza.oaapp.R;
import com.standin.server.PunchRoutes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The epidemic punch sends the temperature with the punch; its rules (return to work, bounds). */
@RunWith(RobolectricTestRunner.class)
public class EpidemicPunchTest {

    /**
     * Kept so that tearDown can pause, stop and destroy the same activity. It is null when a test
     * fails before opening the screen.
     */
    private ActivityController<EpidemicPunchActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Opens the screen as the workbench tile does and waits until the punch button is live. */
    private EpidemicPunchActivity openInsideTheFence() throws Exception {
        android.app.Activity host = PunchTestSupport.host();
        // start only fires an intent from the host. Robolectric records that intent, and the test
        // builds the activity from it, so the extras are the ones the real path sends.
        EpidemicPunchActivity.start(host, EpidemicPunchActivity.NOMAL);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(EpidemicPunchActivity.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildActivity(EpidemicPunchActivity.class, started);
        EpidemicPunchActivity a = controller.setup().get();
        TextView button = a.findViewById(R.id.punch_click_bt);
        TextView status = a.findViewById(R.id.user_status);
        // Both conditions are needed, because the button text alone can be set before the status
        // reply arrives.
        PunchTestSupport.waitUntil(() -> a.getString(R.string.punch_clickable).equals(button.getText().toString())
                && status.getText().length() > 0);
        return a;
    }

    private static void punchWith(EpidemicPunchActivity a, String temperature) throws Exception {
        ((EditText) a.findViewById(R.id.temperature)).setText(temperature);
        a.findViewById(R.id.punch_click_rl).performClick();
        PunchTestSupport.settle();
    }

    @Test
    public void thePunchCarriesTheTemperatureAndIsListed() throws Exception {
        PunchTestSupport.signInZhangSan();
        PunchTestSupport.deviceAt(120.2102, 30.2098);
        int before = PunchRoutes.records("91001").size();
        EpidemicPunchActivity a = openInsideTheFence();
        assertEquals("已复工", ((TextView) a.findViewById(R.id.user_status)).getText().toString());

        RecyclerView list = a.findViewById(R.id.punch_recording_list);
        int shown = list.getAdapter().getItemCount();
        punchWith(a, "36.5");
        PunchTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == shown + 1);
        assertEquals(before + 1, PunchRoutes.records("91001").size());
        // The new record sits at index before, the old count, since records are appended. HEAT
        // holds the temperature as a number, so it is compared with the double 36.5.
        assertEquals(36.5, PunchRoutes.records("91001").get(before).get("HEAT"));
    }

    @Test
    public void temperaturesOutsideTwoDigitsOrMissingAreNotSent() throws Exception {
        PunchTestSupport.signInZhangSan();
        PunchTestSupport.deviceAt(120.2102, 30.2098);
        int before = PunchRoutes.records("91001").size();
        EpidemicPunchActivity a = openInsideTheFence();

        // Three inputs that are refused: 9.9 has one digit before the point, 100 has three, and
        // the empty field gets its own prompt. The count check at the end shows none of them
        // reached the server.
        punchWith(a, "9.9");
        assertEquals("只支持两位数字", ShadowToast.getTextOfLatestToast());
        punchWith(a, "100");
        assertEquals("只支持两位数字", ShadowToast.getTextOfLatestToast());
        punchWith(a, "");
        assertEquals("请先填写体温", ShadowToast.getTextOfLatestToast());
        assertEquals(before, PunchRoutes.records("91001").size());
    }

    @Test
    public void aTemperatureThatIsNoNumberIsRefused() throws Exception {
        PunchTestSupport.signInZhangSan();
        PunchTestSupport.deviceAt(120.2102, 30.2098);
        int before = PunchRoutes.records("91001").size();
        EpidemicPunchActivity a = openInsideTheFence();

        // A lone point has no digits at all and gets the same two-digit message as 9.9.
        punchWith(a, ".");
        assertEquals("只支持两位数字", ShadowToast.getTextOfLatestToast());
        assertEquals(before, PunchRoutes.records("91001").size());
    }

    @Test
    public void whoHasNotReturnedToWorkMayNotPunch() throws Exception {
        PunchTestSupport.signInLiSi();
        // inside the plant polygon, the only punch place of Li Si
        PunchTestSupport.deviceAt(120.2590, 30.3010);
        int before = PunchRoutes.records("91002").size();
        EpidemicPunchActivity a = openInsideTheFence();
        assertEquals("未复工", ((TextView) a.findViewById(R.id.user_status)).getText().toString());

        punchWith(a, "36.6");
        // The temperature is valid here, so the work status shown on opening is what refuses the
        // punch.
        assertEquals("未复工，禁止打卡。", ShadowToast.getTextOfLatestToast());
        assertEquals(before, PunchRoutes.records("91002").size());
    }
}
