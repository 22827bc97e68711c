/*
 * Exercises the capture screen under Robolectric. Each test starts it for a result from a bare
 * chat activity, feeds raw touch events to the capture button, and runs the main looper so timers
 * and callbacks fire. It then checks which views are shown and what result intent is set. A long
 * hold yields a video path under VIDEO_KEY with an empty PICTURE_KEY. A tap yields a picture that
 * passes through the image editor and comes back under PICTURE_KEY with an empty VIDEO_KEY. A hold
 * that is too short returns the screen to capture.
 */
package com.jallaza.im.ui.smallvideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.briroza.platform.common.imageedit.IMGEditActivity;
import com.jallaza.im.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Holding the capture button records a short video that goes back to the chat; a tap
 * takes a photo, which can be edited before it is sent; a recording under a second is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class RecorderTest {

    /** The picture is saved on the storage card, as on a phone that has one. */
    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static RecorderActivity open(Activity chat) {
        // 144 is only a tag; open checks it comes back unchanged on the recorded start.
        RecorderActivity.startForResult(chat, 144);
        ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(144, started.requestCode);
        // Built from the started intent so the recorder sees what startForResult put in.
        return Robolectric.buildActivity(RecorderActivity.class, started.intent).setup().get();
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Each event is stamped now, at (20, 20) inside the button, with no meta keys held.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 20, 20, 0));
    }

    /** Holds the button for the given real time, the recording timer running meanwhile. */
    private static void hold(View button, long millis) throws InterruptedException {
        touch(button, MotionEvent.ACTION_DOWN);
        // Advances the paused looper 700 ms so delayed work posted on the press runs before the
        // timed wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        // Real time must pass as well, so the loop drains the looper every 40 ms so the recording
        // timer's posted work runs; 1500 ms gives about 37 passes.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
        touch(button, MotionEvent.ACTION_UP);
        // One idle after release so the stop and its view changes are done before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void holdingRecordsAVideoThatGoesBackToTheChat() throws Exception {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        RecorderActivity recorder = open(chat);
        View button = recorder.findViewById(R.id.rb_start);

        // 1500 ms is over the one-second minimum, so the recording is kept and the player and next
        // button show.
        hold(button, 1500);
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.video_player).getVisibility());
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.iv_next).getVisibility());
        assertEquals(View.GONE, recorder.findViewById(R.id.rb_start).getVisibility());

        recorder.findViewById(R.id.iv_next).performClick();
        assertTrue(recorder.isFinishing());
        ShadowActivity result = shadowOf(recorder);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        Intent data = result.getResultIntent();
        assertTrue(data.getStringExtra(RecorderActivity.VIDEO_KEY).endsWith(".mp4"));
        // A video result carries an empty string, not null, for the picture.
        assertEquals("", data.getStringExtra(RecorderActivity.PICTURE_KEY));
    }

    @Test
    public void aTapTakesAPhotoThatIsEditedAndSent() throws Exception {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        RecorderActivity recorder = open(chat);
        View button = recorder.findViewById(R.id.rb_start);
        // Down and up with no looper time between them make a tap, not a recording.
        touch(button, MotionEvent.ACTION_DOWN);
        touch(button, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.iv_pre_picture).getVisibility());

        recorder.findViewById(R.id.iv_to_edit).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(recorder).getNextStartedActivityForResult();
        assertEquals(IMGEditActivity.class.getName(), edit.intent.getComponent().getClassName());
        IMGEditActivity editor = Robolectric.buildActivity(IMGEditActivity.class, edit.intent).setup().get();
        // Clip, rotate, confirm the clip, then finish editing, after which the editor sets
        // RESULT_OK.
        editor.findViewById(com.briroza.platform.common.R.id.imgedit_clip).performClick();
        editor.findViewById(com.briroza.platform.common.R.id.imgedit_clip_rotate).performClick();
        editor.findViewById(com.briroza.platform.common.R.id.imgedit_clip_done).performClick();
        editor.findViewById(com.briroza.platform.common.R.id.imgedit_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The recorder learns of the edit only through this forwarded result, with the editor's
        // own result intent as its data.
        shadowOf(recorder).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());

        recorder.findViewById(R.id.iv_next).performClick();
        Intent data = shadowOf(recorder).getResultIntent();
        String picture = data.getStringExtra(RecorderActivity.PICTURE_KEY);
        // The returned path must be a real file on the mounted storage.
        assertTrue(new File(picture).exists());
        assertEquals("", data.getStringExtra(RecorderActivity.VIDEO_KEY));
    }

    @Test
    public void aRecordingUnderASecondIsDropped() throws Exception {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        RecorderActivity recorder = open(chat);
        View button = recorder.findViewById(R.id.rb_start);
        // 300 ms is under one second, so the recording is dropped.
        hold(button, 300);
        // back to capturing: the button shows again and nothing can be sent
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(View.GONE, recorder.findViewById(R.id.iv_next).getVisibility());
    }
}
