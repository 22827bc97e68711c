// Stand-in for the WebRTC video engine's VideoCaptureAndroid (the meeting SDK's camera capture), which no
// registry serves. It keeps the capture settings the SDK hands it; there is no capture here.
package org.webrtc.videoengine;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class VideoCaptureAndroid {

    private static boolean tvBox;
    private static boolean callSip;
    private static SurfaceHolder localPreview;
    private static SurfaceView localPreviewView;

    public static void setTVBox(boolean isTVBox) {
        tvBox = isTVBox;
    }

    public static void SetCallSip(boolean inCall) {
        callSip = inCall;
    }

    public static void setLocalPreview(SurfaceHolder holder) {
        localPreview = holder;
    }

    public static void setLocalPreviewView(SurfaceView view) {
        localPreviewView = view;
    }

    /** Only the DaMai set-top boxes capture 720p through their own device; none is here. */
    public static boolean is720PUseDaMaiDevices() {
        return false;
    }
}
