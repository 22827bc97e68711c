/*
 * Drives the image editor as a user would: openEditor writes a black PNG, starts the editor
 * through its static entry point and lays its canvas out at 1080 x 1920, then stroke feeds touch
 * gestures while button clicks switch modes. Results are read back through saveBitmap, the doodle
 * count, the current mode and the result intent.
 */
package com.briroza.platform.common.imageedit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewSwitcher;

import com.briroza.platform.common.R;
import com.jallaza.imgedit.core.IMGMode;
import com.jallaza.imgedit.view.IMGView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The image editor opens a large photo scaled down, draws, undoes, crops and saves it. */
@RunWith(RobolectricTestRunner.class)
public class ImageEditTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Checks that request code 7 reaches the started intent before building the editor from it;
     * the fixed 1080 x 1920 layout gives the touch coordinates used below known positions.
     */
    private IMGEditActivity openEditor(int width, int height) throws Exception {
        File photo = tmp.newFile("photo.png");
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", photo);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IMGEditActivity.startFromPath(host, photo.getAbsolutePath(), 7, false);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        IMGEditActivity editor = Robolectric.buildActivity(IMGEditActivity.class, started.intent).setup().get();
        IMGView canvas = editor.findViewById(R.id.imgedit_canvas);
        canvas.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        canvas.layout(0, 0, 1080, 1920);
        return editor;
    }

    /**
     * A three-event gesture 10 ms apart with one move at the midpoint: (300, 900) to (700, 1000)
     * passes through (500, 950).
     */
    private static void stroke(View view, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    @Test
    public void drawsUndoesTurnsAndSavesThePhoto() throws Exception {
        IMGEditActivity editor = openEditor(3000, 2000);
        IMGView canvas = editor.findViewById(R.id.imgedit_canvas);
        // 3000 x 2000 is read at a power-of-two sample size: half of each side
        Bitmap shown = canvas.saveBitmap();
        assertEquals(1500, shown.getWidth());
        assertEquals(1000, shown.getHeight());

        editor.findViewById(R.id.imgedit_doodle).performClick();
        assertEquals(IMGMode.DOODLE, canvas.getMode());
        stroke(canvas, 300, 900, 700, 1000);
        stroke(canvas, 300, 1000, 700, 1100);
        // Each finished stroke in doodle mode adds one doodle, and undo takes off the last one.
        assertEquals(2, canvas.getImage().getDoodleCount());
        editor.findViewById(R.id.imgedit_undo).performClick();
        assertEquals(1, canvas.getImage().getDoodleCount());
        // a second tap on the active mode switches it off
        editor.findViewById(R.id.imgedit_doodle).performClick();
        assertEquals(IMGMode.NONE, canvas.getMode());

        ViewSwitcher bars = editor.findViewById(R.id.imgedit_op_switcher);
        editor.findViewById(R.id.imgedit_clip).performClick();
        assertEquals(IMGMode.CLIP, canvas.getMode());
        // Clip mode swaps the operation bar to its second child; leaving clip mode brings back the
        // first.
        assertEquals(1, bars.getDisplayedChild());
        editor.findViewById(R.id.imgedit_clip_rotate).performClick();
        editor.findViewById(R.id.imgedit_clip_done).performClick();
        assertEquals(IMGMode.NONE, canvas.getMode());
        assertEquals(0, bars.getDisplayedChild());
        // One rotate tap is a quarter turn: the 1500 x 1000 picture comes out 1000 x 1500.
        assertEquals(1000, canvas.saveBitmap().getWidth());
        assertEquals(1500, canvas.saveBitmap().getHeight());

        // Done finishes the editor with RESULT_OK and the saved file's path in the result intent.
        editor.findViewById(R.id.imgedit_done).performClick();
        assertTrue(editor.isFinishing());
        ShadowActivity result = shadowOf(editor);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        String saved = result.getResultIntent().getStringExtra(IMGEditActivity.EXTRA_IMAGE_SAVE_PATH);
        // A non-empty file at that path shows the save actually wrote data.
        assertTrue(new File(saved).length() > 0);
    }

    @Test
    public void cancelledCropKeepsThePictureAsItWas() throws Exception {
        IMGEditActivity editor = openEditor(800, 600);
        IMGView canvas = editor.findViewById(R.id.imgedit_canvas);
        editor.findViewById(R.id.imgedit_clip).performClick();
        // drag the left edge of the frame to the right, then turn, then give up
        // while cropping the whole picture shows, fitted into 85% of the view
        float scale = Math.min(1080f / 800, 1920f / 600) * 0.85f;
        // For 800 x 600: min(1.35, 3.2) x 0.85 = 1.1475, so the picture is 918 px wide and its
        // left edge sits at (1080 - 918) / 2 = 81; y 960 is the middle of the 1920 px view.
        float left = (1080 - 800 * scale) / 2;
        stroke(canvas, left, 960, left + 200, 960);
        editor.findViewById(R.id.imgedit_clip_rotate).performClick();
        editor.findViewById(R.id.imgedit_clip_cancel).performClick();
        assertEquals(IMGMode.NONE, canvas.getMode());
        // Cancel undoes both the dragged edge and the turn, so the size is back to 800 x 600.
        assertEquals(800, canvas.saveBitmap().getWidth());
        assertEquals(600, canvas.saveBitmap().getHeight());

        // the same crop confirmed: narrower and turned
        editor.findViewById(R.id.imgedit_clip).performClick();
        stroke(canvas, left, 960, left + 200, 960);
        // No rotate tap this time, so only the width shrinks and the height stays 600.
        editor.findViewById(R.id.imgedit_clip_done).performClick();
        assertTrue(canvas.saveBitmap().getWidth() < 800);
        assertEquals(600, canvas.saveBitmap().getHeight());
    }
}
