package com.briroza.platform.common.scan.scanBGA;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.briroza.platform.framework.utils.XLog;

/**
 * Camera scanner view: shows the back camera's preview and, while spotting, hands preview frames to
 * {@link #processData} until one holds a code; the text goes to the {@link Delegate} on the main thread.
 * A picture file is decoded with {@link #decodeQRCode(String)}.
 */
public abstract class QRCodeView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "QRCodeView";

    /** What the scanner reports. */
    public interface Delegate {
        /** A code was read (null when a picture held none). */
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private final SurfaceView mPreview;
    private final View mFrame;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Delegate mDelegate;
    private Camera mCamera;
    private boolean mSurfaceReady;
    private volatile boolean mSpotting;
    private volatile boolean mDecoding;
    private boolean mDestroyed;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPreview = new SurfaceView(context);
        mPreview.getHolder().addCallback(this);
        addView(mPreview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // the scan frame: a translucent square in the middle, shown with startSpotAndShowRect
        mFrame = new View(context);
        mFrame.setBackgroundColor(Color.argb(0x33, 0xFF, 0xFF, 0xFF));
        int side = (int) (240 * context.getResources().getDisplayMetrics().density);
        LayoutParams frame = new LayoutParams(side, side);
        frame.gravity = android.view.Gravity.CENTER;
        mFrame.setVisibility(GONE);
        addView(mFrame, frame);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /** The text of the code in the frame (width x height, NV21), or null. Runs off the main thread. */
    protected abstract String processData(byte[] data, int width, int height);

    /** Opens the back camera and shows its preview; the delegate hears when it can't be opened. */
    public void startCamera() {
        if (mCamera != null || mDestroyed) {
            return;
        }
        try {
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            mCamera = null;
            XLog.e(TAG, e);
        }
        if (mCamera == null) {
            if (mDelegate != null) {
                mDelegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        if (mSurfaceReady) {
            startPreview(mPreview.getHolder());
        }
    }

    public void stopCamera() {
        stopSpot();
        if (mCamera != null) {
            try {
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mCamera.release();
            } catch (RuntimeException e) {
                XLog.e(TAG, e);
            }
            mCamera = null;
        }
    }

    /** Starts reading the preview frames for a code. */
    public void startSpot() {
        mSpotting = true;
        if (mCamera != null) {
            mCamera.setPreviewCallback(this);
        }
    }

    public void stopSpot() {
        mSpotting = false;
        if (mCamera != null) {
            try {
                mCamera.setPreviewCallback(null);
            } catch (RuntimeException e) {
                XLog.e(TAG, e);
            }
        }
    }

    public void startSpotAndShowRect() {
        mFrame.setVisibility(VISIBLE);
        startSpot();
    }

    public void onDestroy() {
        stopCamera();
        mDestroyed = true;
        mDelegate = null;
    }

    /** Decodes the picture file off the main thread and reports its text (null when it holds no code). */
    public void decodeQRCode(final String picturePath) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return QRCodeDecoder.syncDecodeQRCode(picturePath);
            }

            @Override
            protected void onPostExecute(String result) {
                if (mDelegate != null) {
                    mDelegate.onScanQRCodeSuccess(result);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (!mSpotting || mDecoding || data == null) {
            return;
        }
        final Camera.Size size;
        try {
            size = camera.getParameters().getPreviewSize();
        } catch (RuntimeException e) {
            return;
        }
        mDecoding = true;
        final int width = size.width;
        final int height = size.height;
        new Thread(() -> {
            String result = processData(data, width, height);
            mDecoding = false;
            if (!TextUtils.isEmpty(result)) {
                mMainHandler.post(() -> {
                    // one result per spotting: the screen decides whether to spot again
                    if (mSpotting && mDelegate != null) {
                        stopSpot();
                        mDelegate.onScanQRCodeSuccess(result);
                    }
                });
            }
        }, TAG).start();
    }

    private void startPreview(SurfaceHolder holder) {
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setPreviewFormat(ImageFormat.NV21);
            mCamera.setParameters(parameters);
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
            if (mSpotting) {
                mCamera.setPreviewCallback(this);
            }
        } catch (Exception e) {
            XLog.e(TAG, e);
            if (mDelegate != null) {
                mDelegate.onScanQRCodeOpenCameraError();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        if (mCamera != null) {
            startPreview(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
    }
}
