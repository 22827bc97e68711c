// Stand-in for the Skype for Business video renderer view (com.microsoft.media), part of the SfB App
// SDK that no registry serves. Only the members the old meeting module calls.
package com.microsoft.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Surface a participant's video is drawn on; tells its callback when the surface exists.
 */
public class MMVRSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    public interface MMVRCallback {
        void onSurfaceCreated(MMVRSurfaceView view);

        void onFrameRendered(MMVRSurfaceView view);

        void onRenderSizeChanged(MMVRSurfaceView view, int width, int height);
    }

    private MMVRCallback callback;
    private int autoFitMode;

    public MMVRSurfaceView(Context context) {
        this(context, null);
    }

    public MMVRSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setCallback(MMVRCallback callback) {
        this.callback = callback;
    }

    public void setAutoFitMode(int mode) {
        autoFitMode = mode;
    }

    public void requestRender() {
        if (callback != null) {
            callback.onFrameRendered(this);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (callback != null) {
            callback.onSurfaceCreated(this);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (callback != null) {
            callback.onRenderSizeChanged(this, width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
