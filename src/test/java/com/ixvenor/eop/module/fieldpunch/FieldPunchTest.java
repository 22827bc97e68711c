/*
 * Tests the field punch. The screen locates the device, the user picks a destination from
 * DestinationSearchActivity and takes a site photo, then the punch is posted and shown in the
 * history list. open, pickDestination and takePhoto must run in that order, because the later two
 * use the activity field that open sets. Results from the search screen and the camera are handed
 * back by hand through receiveResult, since Robolectric only records activities started for a
 * result. The second test checks that a destination more than 1000 m away is refused with a dialog
 * and leaves no record on the server.
 */
package com.ixvenor.eop.module.fieldpunch;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.briroza.platform.common.constants.FileConfig;
import com.ixvenor.eop.module.fieldpunch.view.DestinationSearchActivity;
import com.ixvenor.eop.module.fieldpunch.view.FieldPunchActivity;
import com.ixvenor.eop.module.nativepunch.PunchTestSupport;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The field punch with a destination from the list and a photo, then the history; the 1000 m rule. */
@RunWith(RobolectricTestRunner.class)
public class FieldPunchTest {

    /**
     * Kept so that tearDown can take the activity down. activity is the instance the helper
     * methods read views from.
     */
    private ActivityController<FieldPunchActivity> controller;
    private FieldPunchActivity activity;

    @Before
    public void setUp() {
        PunchTestSupport.signInZhangSan();
        // Reports mounted storage, so the app will write its picture files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // FileConfig keeps the storage root it saw first for the whole process (here: the JVM)
        ShadowEnvironment.setExternalStorageDirectory(java.nio.file.Paths.get(FileConfig.SD_CARD));
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Opens the screen as the workbench tile does and waits for the located address. */
    private void open() throws Exception {
        android.app.Activity host = PunchTestSupport.host();
        FieldPunchActivity.startActivity(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(FieldPunchActivity.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildActivity(FieldPunchActivity.class, started);
        activity = controller.setup().get();
        // The address and the punch type both come from the location result, so the wait covers
        // both before they are read.
        PunchTestSupport.waitUntil(() -> text(R.id.tv_location).length() > 0 && text(R.id.tv_punch_type).length() > 0);
    }

    private String text(int id) {
        View v = activity.findViewById(id);
        // A missing view counts as empty text, so the wait in open can poll before the view
        // exists.
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    /** Picks the destination with this name from the destination search the purpose row opens. */
    private void pickDestination(String name) throws Exception {
        activity.findViewById(R.id.rl_punch_purpose).performClick();
        ShadowActivity.IntentForResult search = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DestinationSearchActivity.class.getName(), search.intent.getComponent().getClassName());
        // The located city is passed to the search screen as an extra, and the list then shows
        // only destinations in that city.
        assertEquals("浙江省杭州市", search.intent.getStringExtra(DestinationSearchActivity.CITY));
        DestinationSearchActivity picker = Robolectric.buildActivity(DestinationSearchActivity.class, search.intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.destination_rv);
        // the suppliers of Hangzhou: two of the three in the data
        PunchTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.search_locaiton_title)).getText().toString())) {
                // Every row whose title matches the name is clicked; the assertions that follow
                // expect the picker to have set an OK result.
                row.findViewById(R.id.search_locaiton).performClick();
            }
        }
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Hands the picker's result intent to the screen, as the system would when the picker
        // closes.
        shadowOf(activity).receiveResult(search.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(name, text(R.id.tv_punch_purpose));
    }

    /** Takes the site photo: the camera writes its picture where the app asked. */
    private void takePhoto() throws Exception {
        activity.findViewById(R.id.iv_photo).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
        // No camera runs under Robolectric, so the test writes a 64 by 48 JPEG to the temporary
        // path the app reads after capture. It then reports RESULT_OK with an empty intent, as a
        // camera app would.
        File picture = new File(FileConfig.getTempPicturePath());
        picture.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        // The delete icon becomes visible once the photo has been taken in, so its visibility
        // marks the capture as done.
        PunchTestSupport.waitUntil(() -> activity.findViewById(R.id.iv_delete).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aPunchWithDestinationAndPhotoIsListedInTheHistory() throws Exception {
        // about 60 m from the supplier's plant
        PunchTestSupport.deviceAt(120.1965, 30.2148);
        // Counting first and reading index before afterwards picks out this test's own record in
        // the server list.
        int before = PunchRoutes.fieldRecords("91001").size();
        open();
        assertEquals("浙江省杭州市滨江区滨安路1200号", text(R.id.tv_location));
        assertEquals(activity.getString(R.string.field_record_type_supplier), text(R.id.tv_punch_type));
        pickDestination("星光精密部件厂");
        takePhoto();

        activity.findViewById(R.id.rl_punch).performClick();
        PunchTestSupport.waitUntil(() -> PunchRoutes.fieldRecords("91001").size() == before + 1);
        Map<String, Object> punch = PunchRoutes.fieldRecords("91001").get(before);
        assertEquals("星光精密部件厂", punch.get("DESTINATIONNAME"));
        assertEquals(1, punch.get("TYPE"));

        activity.findViewById(R.id.rl_history).performClick();
        RecyclerView history = activity.findViewById(R.id.punch_history_ry);
        // The history loads asynchronously, and the adapter can be unset until the first reply,
        // hence the null check.
        PunchTestSupport.waitUntil(() -> history.getAdapter() != null && history.getChildCount() > 0);
        TextView first = history.getChildAt(0).findViewById(R.id.punch_record_location);
        assertEquals("星光精密部件厂", first.getText().toString());
        assertNotNull(history.getChildAt(0));
    }

    @Test
    public void aDestinationMoreThan1000MetresAwayIsRefused() throws Exception {
        // at the head office, about 10 km from the rubber works in Qiantang
        PunchTestSupport.deviceAt(120.2100, 30.2100);
        int before = PunchRoutes.fieldRecords("91001").size();
        open();
        pickDestination("钱塘橡胶制品有限公司");
        takePhoto();

        activity.findViewById(R.id.rl_punch).performClick();
        PunchTestSupport.settle();
        // settle lets the distance check run. The refusal appears as a dialog rather than a toast,
        // and the record count below confirms nothing was sent.
        assertTrue(PunchTestSupport.dialogShows(activity, activity.getString(R.string.field_distance_more_than_1000)));
        List<Map<String, Object>> after = PunchRoutes.fieldRecords("91001");
        assertEquals(before, after.size());
    }
}
