/*
 * Checks that adding a custom sticker grows the manager's grid and reaches the server. The chat
 * screen is set up first, then the manager's grid is awaited at one item. confirmImage must start
 * ExpressionScaleActivity for a result. Feeding back RESULT_OK with the picture's path must bring
 * the grid to two items and put the new entry in the server's list.
 */
package com.jallaza.im.ui.expression;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.jallaza.im.ImTestSupport;
import com.jallaza.im.R;
import com.jallaza.im.ui.chatting.ChattingActivity;
import com.briroza.platform.common.application.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A picture confirmed on the scale screen becomes a custom sticker, kept at the server. */
@RunWith(RobolectricTestRunner.class)
public class ExpressionManagerTest {

    /**
     * Reads the whole response body of the server's sticker query as one string.
     */
    private static String serverList() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:38080/server-app/im/expression/queryUserExpression").openConnection();
        // The \A delimiter matches only at the start of input, so next returns the entire body; an
        // empty body yields no text.
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    @Test
    public void aConfirmedPictureIsAddedAsASticker() throws Exception {
        ImTestSupport.zhangSanOnline();
        // A temp file gives confirmImage and the returned result a real path to work with.
        File picture = File.createTempFile("sticker", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        // the manager is opened from the chat's sticker panel
        Intent chat = new Intent(BaseApplication.getInstance(), ChattingActivity.class)
                .putExtra(ChattingActivity.SESSION, "A_1002").putExtra(ChattingActivity.TITLE, "李四");
        Robolectric.buildActivity(ChattingActivity.class, chat).setup();
        ExpressionManagerActivity manager = Robolectric.buildActivity(ExpressionManagerActivity.class).setup().get();
        RecyclerView grid = manager.findViewById(R.id.cv);
        // The grid must hold exactly one item before the sticker is added; the later wait for two
        // counts the new one.
        ImTestSupport.waitUntil(() -> grid.getAdapter().getItemCount() == 1);

        manager.confirmImage(picture.getAbsolutePath());
        Intent scale = shadowOf(manager).getNextStartedActivityForResult().intent;
        assertEquals(ExpressionScaleActivity.class.getName(), scale.getComponent().getClassName());
        // ExpressionScaleActivity is never built; receiveResult hands the manager the RESULT_OK
        // and the EXTRA_PATH value it waits for.
        shadowOf(manager).receiveResult(scale, Activity.RESULT_OK,
                new Intent().putExtra(ExpressionScaleActivity.EXTRA_PATH, picture.getAbsolutePath()));

        ImTestSupport.waitUntil(() -> grid.getAdapter().getItemCount() == 2);
        // After the upload, the server's list body must mention imgMd.
        assertTrue(serverList().contains("imgMd"));
    }
}
