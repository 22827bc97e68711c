/*
 * Starts the org picker as a caller would, then opens and folds units by tapping their rows and
 * checks the order of the visible titles. Each tap is followed by row(), which runs the main
 * looper until the next level's rows appear, so the assertions only see a settled list. Signing in
 * first stores a login and downloads the org tree that the picker reads.
 */
package com.briroza.platform.common.module.orgselector;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.briroza.platform.common.R;
import com.briroza.platform.common.module.ContactTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static com.briroza.platform.common.module.ContactTestSupport.row;
import static com.briroza.platform.common.module.ContactTestSupport.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The org picker opens the companies and departments level by level, without people. */
@RunWith(RobolectricTestRunner.class)
public class OrgSelectTest {

    @Test
    public void orgPickerOpensLevelByLevel() throws Exception {
        ContactTestSupport.signInZhangSan();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The request code passed here must come back unchanged on the recorded start-for-result
        // intent, as the next assertion checks.
        OrgSelectActivity.startActivity(caller, 3);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(3, started.requestCode);
        OrgSelectActivity picker = Robolectric.buildActivity(OrgSelectActivity.class, started.intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.rv_org);

        row(list, R.id.title, "Organization").performClick();
        row(list, R.id.title, "Stand-in Parts");
        row(list, R.id.title, "Stand-in Motors").performClick();
        row(list, R.id.title, "IT Department").performClick();
        row(list, R.id.title, "App Team");
        // Opened children sit directly under their parent, ahead of the parent's later siblings:
        // the opened company's departments, with the App Team nested under IT Department, come
        // before the sibling company at the end of the list.
        assertEquals(Arrays.asList("Organization", "Stand-in Motors", "IT Department", "App Team", "Finance", "Sales",
                "HR", "Stand-in Parts"), rowTexts(list, R.id.title));

        // folding a unit takes its whole branch away
        row(list, R.id.title, "Stand-in Motors").performClick();
        row(list, R.id.title, "Stand-in Parts");
        assertEquals(Arrays.asList("Organization", "Stand-in Motors", "Stand-in Parts"), rowTexts(list, R.id.title));
    }
}
