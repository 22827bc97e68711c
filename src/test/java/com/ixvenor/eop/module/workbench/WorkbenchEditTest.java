/*
 * Robolectric tests of the workbench edit screen. Each test signs in, starts the personal module
 * sync and waits for both the saved hash code and a non-empty common list. It then builds the edit
 * activity, switches it into edit mode with the right title button and lays out the list so that
 * delete icons can be clicked. The first test checks that Done carries a removal into memory, the
 * preferences and the work list. The second checks that cancelling after a refused empty Done
 * brings back every row.
 */
package com.ixvenor.eop.module.workbench;

import android.support.v7.widget.RecyclerView;

import com.briroza.platform.common.module.work.NewWorkEntity;
import com.briroza.platform.common.module.work.WorkHelper;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.ixvenor.eop.module.workbench.activity.WokTableDragListActivity;
import com.ixvenor.eop.module.workbench.workmodule.WorkManager;
import com.jallaza.oaapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Editing the workbench removes a common app; Done saves the new common list. */
@RunWith(RobolectricTestRunner.class)
public class WorkbenchEditTest {

    /**
     * Leaves out header rows, so index 0 is the first common app rather than the section header.
     */
    private static List<String> commonIds() {
        List<String> ids = new ArrayList<>();
        for (NewWorkEntity e : WorkHelper.getCommonEntities()) {
            if (!e.isHeader()) {
                ids.add(e.getId());
            }
        }
        return ids;
    }

    @Test
    public void editRemovesACommonAppAndDoneSavesIt() throws Exception {
        WorkbenchSupport.signInZhangSan();
        // The sync runs asynchronously, and its results only arrive while waitUntil runs the main
        // looper.
        WorkManager.getNewPersonalModules(RuntimeEnvironment.getApplication());
        // the hash code is saved before the lists: wait for both
        WorkbenchSupport.waitUntil(() -> MFSPHelper.getLong("SP_WORK_HASHCODE_NEW") != 0L && !commonIds().isEmpty());
        // Taken before editing so the later checks can look for the removed id.
        String first = commonIds().get(0);

        WokTableDragListActivity edit = Robolectric.buildActivity(WokTableDragListActivity.class).setup().visible().get();
        // The first click on the right title text enters edit mode, and the same button then acts
        // as Done.
        edit.findViewById(com.briroza.platform.common.R.id.right_text).performClick();
        RecyclerView rv = edit.findViewById(R.id.rv_work);
        // The RecyclerView only binds view holders once it is measured and laid out; without this,
        // findViewHolderForAdapterPosition would return null.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 2000);
        // position 0 is the common apps' header, 1 the first common app
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_delete).performClick();
        edit.findViewById(com.briroza.platform.common.R.id.right_text).performClick();

        // The removal is checked in three places: the in-memory common list, the saved common
        // string and the default flag of the same app in the work list.
        assertFalse(commonIds().contains(first));
        // An indexOf below 0 means the id appears nowhere in the saved string, not even as part of
        // another entry.
        assertTrue(MFSPHelper.getString("SP_WORK_COMMON").indexOf(first) < 0);
        // If the id is not in the work list, the loop asserts nothing and the test still passes.
        for (NewWorkEntity e : WorkHelper.getWorkEntities()) {
            if (first.equals(e.getId())) {
                assertEquals("1", e.getIsDefault());
            }
        }
    }

    @Test
    public void cancelAfterARefusedEmptyDoneRestoresTheCommonApps() throws Exception {
        WorkbenchSupport.signInZhangSan();
        WorkManager.getNewPersonalModules(RuntimeEnvironment.getApplication());
        WorkbenchSupport.waitUntil(() -> MFSPHelper.getLong("SP_WORK_HASHCODE_NEW") != 0L && !commonIds().isEmpty());
        // Deleting this many apps empties the common section, which is what makes the later Done
        // refusable.
        int commons = commonIds().size();

        WokTableDragListActivity edit = Robolectric.buildActivity(WokTableDragListActivity.class).setup().visible().get();
        RecyclerView rv = edit.findViewById(R.id.rv_work);
        // The row count before any edit is the baseline that Cancel should restore.
        int shown = rv.getAdapter().getItemCount();
        edit.findViewById(com.briroza.platform.common.R.id.right_text).performClick();
        // Position 1 is clicked every time because each deletion moves the next common app up
        // under the header; the list is laid out again each time because the adapter changed.
        for (int i = 0; i < commons; i++) {
            rv.measure(0, 0);
            rv.layout(0, 0, 480, 2000);
            rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_delete).performClick();
        }
        // Done with no common app left asks first; the user keeps editing, then cancels the edit
        edit.findViewById(com.briroza.platform.common.R.id.right_text).performClick();
        // The left title text cancels the edit.
        edit.findViewById(com.briroza.platform.common.R.id.left_text).performClick();

        // An equal count means every deletion was undone.
        assertEquals(shown, rv.getAdapter().getItemCount());
    }
}
