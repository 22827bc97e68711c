/*
 * Stand-in for the cameraview library's CameraView (com.google.android.cameraview, not served by Maven
 * Central), over android.hardware.Camera and MediaRecorder: a preview surface, photos as JPEG bytes and
 * short videos into the app's cache folder, each result handed to the added callbacks.
 */
package com.google.android.cameraview;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {
    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;
    private static final int VIDEO_WIDTH = 640;
    private static final int VIDEO_HEIGHT = 480;
    private static final int VIDEO_BIT_RATE = 1500000;

    /** What a CameraView tells its users; each method does nothing unless overridden. */
    public abstract static class Callback {
        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }

        public void onVideoCompleted(VideoInfo videoInfo) {
        }

        public void onVideoError(RecordError error) {
        }
    }

    private final List<Callback> callbacks = new ArrayList<>();
    private final SurfaceView surfaceView;
    private Camera camera;
    private MediaRecorder recorder;
    private File videoFile;
    private int facing = FACING_BACK;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        // The layout attributes the library reads here, such as facing, aspect ratio, auto focus
        // and flash, are ignored, so the lens always starts as the back one.
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(-1, -1));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                startPreview();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public int getFacing() {
        return facing;
    }

    /** Switches the lens; an open camera is reopened on the new one. */
    public void setFacing(int facing) {
        if (this.facing == facing) {
            return;
        }
        this.facing = facing;
        if (camera != null) {
            stop();
            start();
        }
    }

    private int cameraId() {
        int wanted = facing == FACING_FRONT ? Camera.CameraInfo.CAMERA_FACING_FRONT
                : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                return i;
            }
        }
        return 0;
    }

    public void start() {
        if (camera != null) {
            return;
        }
        // The camera keeps its default parameters and orientation, whereas the library turns the
        // display orientation to match the screen and picks preview and picture sizes for the
        // aspect ratio.
        camera = Camera.open(cameraId());
        startPreview();
    }

    private void startPreview() {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            // no surface yet: the preview starts in surfaceCreated
        }
    }

    public void stop() {
        if (recorder != null) {
            stopCaptureVideo();
        }
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void takePicture() {
        // With no open camera this stub returns without a callback, whereas the library throws
        // IllegalStateException and asks for start() to be called first.
        if (camera == null) {
            return;
        }
        camera.takePicture(null, null, (data, cam) -> {
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.onPictureTaken(this, data);
            }
            startPreview();
        });
    }

    /** Records from the open camera into a new file until stopCaptureVideo. */
    public void startCaptureVideo() {
        if (camera == null || recorder != null) {
            return;
        }
        File dir = getContext().getExternalCacheDir() != null ? getContext().getExternalCacheDir()
                : getContext().getCacheDir();
        videoFile = new File(dir, "video_" + System.currentTimeMillis() + ".mp4");
        try {
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoSize(VIDEO_WIDTH, VIDEO_HEIGHT);
            recorder.setVideoEncodingBitRate(VIDEO_BIT_RATE);
            recorder.setOutputFile(videoFile.getAbsolutePath());
            recorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            releaseRecorder();
            videoError(e.toString());
        }
    }

    public void stopCaptureVideo() {
        if (recorder == null) {
            return;
        }
        boolean ok;
        try {
            recorder.stop();
            ok = true;
        } catch (RuntimeException e) {
            ok = false;
        }
        releaseRecorder();
        if (ok) {
            VideoInfo info = new VideoInfo(videoFile);
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.onVideoCompleted(info);
            }
        } else {
            videoError("recording stopped before any frame");
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            camera.lock();
        }
    }

    private void videoError(String message) {
        RecordError error = new RecordError(message);
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onVideoError(error);
        }
    }
}
