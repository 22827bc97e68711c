/*
 * Implements IH264CameraController on top of NativeFuc calls for camera id 55, as a lazily created
 * singleton. The constructor runs doInit, openCamera starts native capture and a Pump thread that
 * pushes frames to VideoCaptureH264Camera, and releaseCamera stops the pump and then native
 * capture. startPreview pulls one frame on demand. The configuration methods do nothing and return
 * -1, initStream returns false, and getBestResolution returns null.
 */
package org.webrtc.videoengine;

import android.util.Log;

import com.example.test.h264.NativeFuc;

import java.nio.ByteBuffer;

public class WedoCameraController implements IH264CameraController {

    private static final String TAG = "WedoCam";

    private static WedoCameraController ms_Instance;

    private int mCameraId;
    private boolean isCameraOpened = false;

    public static long native_capturer;
    
    private Pump pump;
    
    private WedoCameraController() {
    }

    private WedoCameraController(int camera_id) {
        Log.d(TAG, "----ctor----enter");
        mCameraId = camera_id;
        NativeFuc.doInit();
        Log.d(TAG, "----ctor----exit");
    }

    /**
     * The first call creates the instance with id 55, which runs NativeFuc.doInit once; later
     * calls return the same object.
     */
    public static WedoCameraController getInstance() {
        if (ms_Instance == null) {
            ms_Instance = new WedoCameraController(55);
        }
        return ms_Instance;
    }

    @Override
    public int openCamera() {
        Log.d(TAG, "----openCamera-----enter");
        NativeFuc.quamelioStart();
        Log.d(TAG, "----openCamera----1");
        
        pump = new Pump();
        pump.setName("pump");;

        pump.start();
        
        
        return 0;
    }

    @Override
    public boolean initStream(byte videoStreamDevId, byte profile, int nWidth, int nHeight,
                              int nFps, int nKbps) {
        return false;
    }

    @Override
    public void setIDR() {
        Log.d(TAG, "----setIDR");
    }

    @Override
    public int startPreview(final ByteBuffer srcBuffer) {
        Log.d(TAG, "----startPreview");
        return NativeFuc.quamelioGetH264Frame(srcBuffer);
    }

    @Override
    public int setFrameRateCtr(byte videoStreamDevId, byte frameRate) {
        return -1;
    }

    @Override
    public int setBitRateCtr(byte videoStreamDevId, byte rateCtrMode, byte minQp, byte maxQp, int bitRate) {
        return -1;
    }

    @Override
    public int setStreamVideoSizeCtr(byte videoStreamDevId, Size videoSize) {
        return -1;
    }

    @Override
    public int setProfileAndFrameRateCtr(byte streamType, byte modeType, byte frameRateMode) {
        return -1;
    }

    @Override
    public org.webrtc.videoengine.Size getBestResolution() {
        return null;
    }

    @Override
    public void releaseCamera() {
        Log.d(TAG, "----releaseCamera");
        pump.stopThePump();
        NativeFuc.quamelioStop();
    }

}
