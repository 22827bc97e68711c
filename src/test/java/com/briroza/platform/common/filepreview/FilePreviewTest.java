/*
 * Checks two ways into the preview screen: a text file routed through WebRouter.openFileByX5 is
 * shown with its contents by a TbsReaderView, and an intent naming a .dwg file makes the screen
 * finish at once. The router is only expected to start an activity, so the test reads the intent
 * it fired and launches that activity itself.
 */
package com.briroza.platform.common.filepreview;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ixvenor.eop.module.workbench.WorkbenchSupport;
import com.jallaza.base.route.WebRouter;
import com.tencent.smtt.sdk.TbsReaderView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A document opens in the file preview's reader; an unsupported type closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class FilePreviewTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Looks only at direct children of the root, not deeper; throwing AssertionError turns a
     * missing reader into a test failure.
     */
    private static TbsReaderView reader(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TbsReaderView) {
                return (TbsReaderView) child;
            }
        }
        throw new AssertionError("no reader shown");
    }

    @Test
    public void textDocumentIsShownAndUnknownTypesAreRefused() throws Exception {
        WorkbenchSupport.signInZhangSan();
        File doc = folder.newFile("minutes.txt");
        Files.write(doc.toPath(), "Meeting minutes: ship on Friday".getBytes(StandardCharsets.UTF_8));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        WebRouter.openFileByX5(from, doc.getAbsolutePath());
        // The host only records started activities, so the preview is built from this captured
        // intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        X5FileDisplayActivity preview = Robolectric.buildActivity(X5FileDisplayActivity.class, intent).setup().get();
        ViewGroup root = preview.findViewById(com.briroza.platform.common.R.id.x5_root);
        assertEquals("Meeting minutes: ship on Friday", reader(root).getText().toString());

        File other = folder.newFile("drawing.dwg");
        // Built by hand with the path under the "filePath" extra, skipping the router; the file
        // itself is empty.
        X5FileDisplayActivity refused = Robolectric.buildActivity(X5FileDisplayActivity.class,
                new Intent(from, X5FileDisplayActivity.class).putExtra("filePath", other.getAbsolutePath())).setup().get();
        assertTrue(refused.isFinishing());
    }
}
