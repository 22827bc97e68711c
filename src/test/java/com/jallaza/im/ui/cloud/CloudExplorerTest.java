/*
 * Exercises CloudExplorerActivity against the server started by StandInServer.ensureStarted, whose
 * root lists two entries. Each test polls the ListView adapter count to know that a listing has
 * loaded, taps entries to open folders or tick files, and uses back to return to a parent. The
 * first test checks that send finishes the screen with RESULT_OK and an infos list holding the one
 * ticked file. The last test checks how FileTypeUtil maps file extensions to kinds.
 */
package com.jallaza.im.ui.cloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.jallaza.im.R;
import com.jallaza.im.ui.cloud.entities.GeneralFileInfo;
import com.jallaza.im.ui.cloud.util.FileTypeUtil;
import com.standin.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Walk the net disk, tick a file and hand it back to the chat. */
@RunWith(RobolectricTestRunner.class)
public class CloudExplorerTest {

    /**
     * Polls for up to 30 seconds. Each round idles the main looper so posted work runs, then tests
     * the condition, sleeping 40 ms between rounds. A null or false result counts as not met, and
     * the timeout fails the test with an AssertionError.
     */
    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(40);
        }
        throw new AssertionError("condition not met in time");
    }

    /**
     * Adapter items are GeneralFileInfo objects, and this returns the name shown in the listing.
     */
    private static String nameAt(ListView list, int i) {
        return ((GeneralFileInfo) list.getAdapter().getItem(i)).getInfoName();
    }

    @Test
    public void picksAFileOfAFolderAndReturnsIt() throws Exception {
        StandInServer.ensureStarted();
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // The explorer is started for a result with request code 7 from a bare activity, so its
        // intent can be taken from the for-result list.
        CloudExplorerActivity.startFroResult(chat, 7, true);
        Intent started = shadowOf(chat).getNextStartedActivityForResult().intent;

        CloudExplorerActivity explorer = Robolectric.buildActivity(CloudExplorerActivity.class, started).setup().get();
        ListView list = explorer.findViewById(R.id.cloud_explorer_list);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("My documents", nameAt(list, 0));

        // Position 0 at the root is My documents, and tapping it loads that folder's three entries
        // asynchronously.
        list.performItemClick(null, 0, 0);
        // folders come before files
        waitUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("Reports", nameAt(list, 0));
        assertEquals("plan.docx", nameAt(list, 1));

        // Position 1 in that folder is plan.docx, a file, so the tap ticks it instead of
        // navigating.
        list.performItemClick(null, 1, 1);
        explorer.findViewById(R.id.cloud_explorer_send).performClick();

        ShadowActivity shadow = shadowOf(explorer);
        assertTrue(explorer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result extra key is the literal infos. The ticked file comes back with its docid and
        // its size of 20480.
        ArrayList<GeneralFileInfo> infos = shadow.getResultIntent().getParcelableArrayListExtra("infos");
        assertEquals(1, infos.size());
        assertEquals("gns://D1/A1", infos.get(0).getInfoDocid());
        assertEquals(Long.valueOf(20480), infos.get(0).getInfoSize());
    }

    @Test
    public void backFromAFolderListsItsParentAgain() throws Exception {
        StandInServer.ensureStarted();
        // Built without an intent, the explorer still loads the root listing.
        CloudExplorerActivity explorer = Robolectric.buildActivity(CloudExplorerActivity.class).setup().get();
        ListView list = explorer.findViewById(R.id.cloud_explorer_list);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        // Position 1 at the root is a folder with no entries, as the count dropping to 0 shows.
        list.performItemClick(null, 1, 1);
        waitUntil(() -> list.getAdapter().getCount() == 0);
        // Back inside a folder returns to the parent listing instead of finishing the activity.
        explorer.onBackPressed();
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertTrue(!explorer.isFinishing());
    }

    @Test
    public void aFileTickedBeforeASubfolderWasOpenedIsUntickedByTheNextTap() throws Exception {
        StandInServer.ensureStarted();
        CloudExplorerActivity explorer = Robolectric.buildActivity(CloudExplorerActivity.class).setup().get();
        ListView list = explorer.findViewById(R.id.cloud_explorer_list);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 0, 0);
        waitUntil(() -> list.getAdapter().getCount() == 3);
        // The file is ticked first, then a subfolder is opened and left, which reloads the
        // listing.
        list.performItemClick(null, 1, 1);
        // into "Reports" and back: the listing is loaded again
        list.performItemClick(null, 0, 0);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        explorer.onBackPressed();
        waitUntil(() -> list.getAdapter().getCount() == 3);
        // After the reload, tapping the same file unticks it, so the send button ends up disabled.
        list.performItemClick(null, 1, 1);
        assertFalse(explorer.findViewById(R.id.cloud_explorer_send).isEnabled());
    }

    @Test
    public void fileKindsFollowTheExtension() {
        // Matching ignores case (DOCX), c.tar.gz counts as an archive, and a name with no
        // extension is unknown.
        assertEquals(FileTypeUtil.TYPE_WORD, FileTypeUtil.getFileType("a.DOCX"));
        assertEquals(FileTypeUtil.TYPE_EXCEL, FileTypeUtil.getFileType("b.xls"));
        assertEquals(FileTypeUtil.TYPE_RAR, FileTypeUtil.getFileType("c.tar.gz"));
        assertEquals(FileTypeUtil.TYPE_UNKNOWN, FileTypeUtil.getFileType("README"));
    }
}
