package com.jallaza.im.ui.expression;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.jallaza.im.ImTestSupport;
import com.jallaza.im.R;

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

/** I14: a picture confirmed on the scale screen becomes a custom sticker, kept at the server. */
@RunWith(RobolectricTestRunner.class)
public class ExpressionManagerTest {

    private static String serverList() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:38080/server-app/im/expression/queryUserExpression").openConnection();
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    @Test
    public void aConfirmedPictureIsAddedAsASticker() throws Exception {
        ImTestSupport.zhangSanOnline();
        File picture = File.createTempFile("sticker", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        ExpressionManagerActivity manager = Robolectric.buildActivity(ExpressionManagerActivity.class).setup().get();
        RecyclerView grid = manager.findViewById(R.id.cv);
        ImTestSupport.waitUntil(() -> grid.getAdapter().getItemCount() == 1);

        try { System.out.println("DIRECT=" + com.jallaza.im.ui.expression.usercase.ExpressionUserCase.addExpression(picture.getAbsolutePath()).blockingGet().second); } catch (Throwable t) { t.printStackTrace(System.out); }
        manager.confirmImage(picture.getAbsolutePath());
        Intent scale = shadowOf(manager).getNextStartedActivityForResult().intent;
        assertEquals(ExpressionScaleActivity.class.getName(), scale.getComponent().getClassName());
        shadowOf(manager).receiveResult(scale, Activity.RESULT_OK,
                new Intent().putExtra(ExpressionScaleActivity.EXTRA_PATH, picture.getAbsolutePath()));

        try { ImTestSupport.waitUntil(() -> grid.getAdapter().getItemCount() == 2); } catch (AssertionError e) { System.out.println("TOAST=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " count=" + grid.getAdapter().getItemCount()); throw e; }
        assertTrue(serverList().contains("imgMd"));
    }
}
