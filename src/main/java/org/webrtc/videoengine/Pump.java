/*
 * Runs a background thread that repeatedly pulls H.264 frames from NativeFuc.quamelioGetH264Frame
 * into a direct buffer, copies each into a byte array and hands it to the local
 * VideoCaptureH264Camera instance's native ProvideH264Frame. The volatile mStop flag, cleared by
 * the constructor and set by stopThePump, ends the loop.
 */
package org.webrtc.videoengine;

import android.os.SystemClock;
import android.util.Log;

import com.example.test.h264.NativeFuc;

import java.nio.ByteBuffer;

public class Pump extends Thread {

    /**
     * Volatile so that a stopThePump call on another thread is seen by the loop in run.
     */
    volatile boolean mStop = true;

    private static final String TAG = "Wedo";

    public Pump() {
        Log.d(TAG, "Pump-------ctor----enter");
        mStop = false;
        setName("pump");

        Log.d(TAG, "Pump-------ctor----exit");
    }

    public void stopThePump() {
        Log.d(TAG, "stopThePump-------enter");
        mStop = true;
    }

    public void run() {

        Log.d(TAG, "mStop=" + mStop);
        while (mStop == false) {
            // Holds 3110400 bytes, the same size as out, so any frame the native call writes fits
            // the copy below.
            ByteBuffer ioBuffer = ByteBuffer.allocateDirect(3110400);
            byte[] out = new byte[1920 * 1080 * 3/2];
            ioBuffer.clear();
            int length = NativeFuc.quamelioGetH264Frame(ioBuffer);
            // -1 means no frame was delivered; the loop goes straight to the next attempt.
            if (length == -1) {
                continue;
            }
            ioBuffer.get(out, 0, length);
            long capture_time_ns_ = 0;
            capture_time_ns_ = SystemClock.elapsedRealtime();

            Log.d(TAG, "--------------5");
            // Frames reach only the instance a VideoCaptureH264Camera constructor registered for
            // camera id 1 or 55; until one exists, frames are dropped.
            if (VideoCaptureH264Camera.instanceLocal_ != null) {
                Log.d(TAG, "--------------55");
                VideoCaptureH264Camera.instanceLocal_.ProvideH264Frame(out, length, false, capture_time_ns_, 0);
            }

            Log.d(TAG, "--------------6");
        }

    }
}
