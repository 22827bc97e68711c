/*
 * Drives a USB video camera through a ReadFrame device handle, keeping one lazily created instance
 * per device id (1 for the local camera, 0 for HDMI input). Encoder settings travel as small byte
 * commands through extraSetCtr: selector 0xa for stream and pan commands, 0x6 for zoom, with a
 * command code first, then the stream number, then multi-byte values in little-endian order.
 * openCamera and releaseCamera move mCameraStatus between NONE and OPEN, and the pan and zoom
 * commands refuse to run unless it is OPEN. initStream sends the stream commands in a fixed order,
 * starting with openStream.
 */
package org.webrtc.videoengine;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.garbezo.uvc.ReadFrame;

import java.nio.ByteBuffer;

public class MrCameraController implements IH264CameraController {

    /**
     * Native device handle; releaseCamera sets it to null and the next openCamera recreates it.
     */
    private ReadFrame mCamera;
    private int mCameraId;
    private ByteBuffer mOutputBuffer;
    /**
     * Frame-rate mode byte that initStream resets to 0 and then passes to
     * setProfileAndFrameRateCtr.
     */
    private byte mFrameRateMode;
    /**
     * Lifecycle state: NONE before open and after release, OPEN once the device and its buffers
     * are ready; CLOSE only holds during the release call itself.
     */
    private byte mCameraStatus = CAMERA_STATUS_NONE;
    /**
     * Lazily created singletons, one per device id, guarded by the synchronized getters.
     */
    private static MrCameraController instanceLocal = null;
    private static MrCameraController instanceHdmiIn = null;

    /** The camera is not opened. */
    public static final byte CAMERA_STATUS_NONE = 0;
    /** The camera is opened. */
    public static final byte CAMERA_STATUS_OPEN = 1;
    /** The camera is closed. */
    public static final byte CAMERA_STATUS_CLOSE = 2;

    public static final String TAG = "MrCameraCtrl";
    Handler  handler=new Handler(Looper.getMainLooper());

    private MrCameraController() {}

    /**
     * Remembers which device openDevice will be asked for and creates the handle without opening
     * it.
     */
    private MrCameraController(int cameraId) {
        mCameraId = cameraId;
        mCamera = new ReadFrame();
    }
    /**
     * Creates the instance for device id 1 on the first call; later calls return the same object,
     * so all callers share its open state.
     */
    public static synchronized MrCameraController getInstanceLocal() {
        if (instanceLocal == null) {
            instanceLocal = new MrCameraController(1);
        }
        return instanceLocal;
    }

    public static synchronized MrCameraController getInstanceHdmiIn() {
        if (instanceHdmiIn == null)
            instanceHdmiIn = new MrCameraController(0);
        return instanceHdmiIn;
    }

    @Override
    public int openCamera() {
        // Any state other than NONE means the device is already open, so a repeat call reports
        // success without reopening.
        if (mCameraStatus != CAMERA_STATUS_NONE) {
            return 0;
        }

        // After releaseCamera the handle is null, so a fresh one is made before reopening.
        if (mCamera == null) {
            mCamera = new ReadFrame();
        }

        // open device of camera
        if (mCamera.openDevice(mCameraId) != 0) {
            Log.d(TAG, "openCamera----------failed. mCameraId="+mCameraId);
            return -1;
        }

        Log.d(TAG, "openCamera----------ok. mCameraId="+mCameraId);

        // init camera buffer
        mCamera.initUvcBuf();
        // Status becomes OPEN only after openDevice returned 0 and the buffers were set up, which
        // is what the pan and zoom commands check.
        mCameraStatus = CAMERA_STATUS_OPEN;
        return 0;
    }

    public int openStream(byte streamNo) {
        int ret = 0;

        Log.d(TAG, "openStream--------------enter");
        // Command 0x12 for this stream with value 1; initStream sends it before any other stream
        // setting.
        byte[] cmdValue = {0x12, streamNo, 0x01};
        ret = mCamera.extraSetCtr(0xa, cmdValue.length, cmdValue);

        Log.d(TAG, "openStream--------------exit. ret="+ret);

        return ret;
    }

    public int setCodecCtr(byte streamNo, byte codecType) {
        // Command 0x15 carries the codec type byte; initStream passes 5 for H.264.
        byte[] cmdValue = {0x15, streamNo, codecType};

        return mCamera.extraSetCtr(0xa, cmdValue.length, cmdValue);
    }
    // 设置视频分辨率
    @Override
    public int setStreamVideoSizeCtr(byte streamNo, Size resolution) {
        int ret = 0;
        byte[] cmdValue = new byte[6];

        Log.d(TAG, "Andrew[setStreamVideoSizeCtr]---resolution:" + "width=" + resolution.width + ",height=" + resolution.height );

        // Payload is code 0x10, the stream number, then width and height as 16-bit little-endian
        // values; for 1920x1080 the four value bytes are 0x80 0x07 0x38 0x04.
        cmdValue[0] = 0x10;
        cmdValue[1] = streamNo;

        cmdValue[2] = (byte)((resolution.width) & 0xFF);
        cmdValue[3] = (byte)((resolution.width >> 8) & 0xFF);

        cmdValue[4] = (byte)((resolution.height) & 0xFF);
        cmdValue[5] = (byte)((resolution.height >> 8) & 0xFF);

        ret = mCamera.extraSetCtr(0xa, cmdValue.length, cmdValue);

        Log.d(TAG, "setStreamVideoSizeCtr--------------exit. ret=" + ret);

        return ret;
    }

    //设置视频画面的IDR
    public int setIDRCtr(byte streamNo, int gopOfIDR) {
        Log.d(TAG, "Andrew[setIDRCtr]---gopOfIDR：" + gopOfIDR);
        byte[] cmdValue = new byte[4];
        // Code 0xd followed by the 16-bit interval, low byte first; initStream's 0x2328 is sent as
        // 0x28 then 0x23.
        cmdValue[0] = 0xd;
        cmdValue[1] = streamNo;

        cmdValue[2] = (byte)(gopOfIDR & 0xFF);
        cmdValue[3] = (byte)((gopOfIDR >> 8) & 0xFF);

        return mCamera.extraSetCtr(0xa, cmdValue.length, cmdValue);
    }

    // 设置编码规格和帧率模式
    @Override
    public int setProfileAndFrameRateCtr(byte streamNo, byte profile, byte frameRateMode) {
        int ret = 0;
        byte[] cmdValue = new byte[4];

        Log.d(TAG, "MrCamera [setProfileAndFrameRateCtr]---profile="+profile);
        // Four-byte command 0xe: stream number, profile byte, then frame-rate mode, each passed
        // through unchanged.
        cmdValue[0] = 0xe;
        cmdValue[1] = streamNo;
        cmdValue[2] = profile;
        cmdValue[3] = frameRateMode;


        ret = mCamera.extraSetCtr(0xa, cmdValue.length, cmdValue);
        Log.d(TAG, "setProfileAndFrameRateCtr--------------exit. ret=" + ret);
        return ret;

    }

    // 设置帧率
    @Override
    public int setFrameRateCtr(byte streamNo, byte frameRate) {
        int ret = 0;
        byte[] cmdValue = new byte[3];

        Log.d(TAG, "MrCamera [setFrameRateCtr]---frameRate="+frameRate);
        // Command 0x11 carries the rate as a single byte, so the value must fit in 8 bits.
        cmdValue[0] = 0x11;
        cmdValue[1] = streamNo;
        cmdValue[2] = frameRate;

        ret = mCamera.extraSetCtr(0xa, cmdValue.length, cmdValue);
        Log.d(TAG, "setFrameRateCtr--------------exit. ret="+ret);
        return ret;

    }

    // 设置码率
    @Override
    public int setBitRateCtr(byte streamNo, byte rcMode, byte maxQp, byte minQp, int bitRateKbps) {
        int ret = 0;
        byte[] cmdValue = new byte[9];
        Log.d(TAG, "MrCamera [setBitRateCtr]---bitRate="+bitRateKbps);
        // Code 0xf, stream, rate-control mode, max QP and min QP, then the 32-bit rate
        // little-endian; 2048 kbps becomes 0x00 0x08 0x00 0x00.
        cmdValue[0] = 0xf;
        cmdValue[1] = streamNo;

        cmdValue[2] = rcMode;
        cmdValue[3] = maxQp;
        cmdValue[4] = minQp;

        cmdValue[5] = (byte)(bitRateKbps & 0xFF);
        cmdValue[6] = (byte)((bitRateKbps >> 8) & 0xFF);
        cmdValue[7] = (byte)((bitRateKbps >> 16) & 0xFF);
        cmdValue[8] = (byte)((bitRateKbps >> 24) & 0xFF);

        ret = mCamera.extraSetCtr(0xa, cmdValue.length, cmdValue);
        Log.d(TAG, "setBitRateCtr--------------exit. ret="+ret);
        return ret;
    }

    public int setPTZCtr(byte direction, byte speed, byte step) {
        int ret = 0;
        byte[] cmdValue = new byte[3];

        // Pan commands need an open device; otherwise -1 is returned without touching the camera.
        if (mCameraStatus != CAMERA_STATUS_OPEN) {
            return -1;
        }

        // Code 0x8 with the direction; a step of 1 sends speed 0, and any other step sends the
        // given speed.
        if (step == 1) {
            cmdValue[0] = 0x8;
            cmdValue[1] = direction;
            cmdValue[2] = 0;
        } else  {
            cmdValue[0] = 0x8;
            cmdValue[1] = direction;
            cmdValue[2] = speed;
        }

        ret = mCamera.extraSetCtr(0xa, 3, cmdValue);

        return ret;
    }

    public int setZoomInCtr(byte step) {
        int ret = 0;
        byte[] cmdValue = new byte[3];

        if (mCameraStatus != CAMERA_STATUS_OPEN) {
            return -1;
        }

        // Zoom uses selector 0x6; step 1 sends a zero first byte, and any other step sends 1.
        if (step == 1) {
            cmdValue[0] = 0;
            cmdValue[1] = 0;
            cmdValue[2] = 0;
        } else  {
            cmdValue[0] = 1;
            cmdValue[1] = 0;
            cmdValue[2] = 0;
        }

        ret = mCamera.extraSetCtr(0x6, 3, cmdValue);

        return ret;
    }

    public int setZoomOutCtr(byte step) {
        int ret = 0;
        byte[] cmdValue = new byte[3];

        if (mCameraStatus != CAMERA_STATUS_OPEN) {
            return -1;
        }

        if (step == 1) {
            cmdValue[0] = 0;
            cmdValue[1] = 0;
            cmdValue[2] = 0;
        } else  {
            // Zoom out mirrors zoom in, using -1 (0xFF) as the first byte when step is not 1.
            cmdValue[0] = -1;
            cmdValue[1] = 0;
            cmdValue[2] = 0;
        }

        ret = mCamera.extraSetCtr(0x6, 3, cmdValue);
        return ret;
    }

    /**
     * Delegates to ReadFrame's own setIDR rather than sending a command byte array.
     */
    @Override
    public void setIDR() {
        mCamera.setIDR();

    }

    @Override
    public Size getBestResolution() {
        // Takes the first size the device lists as the preferred one.
        ReadFrame.Size size = mCamera.getSupportedFrameSizes().get(0);
        return new Size(size.width, size.height);
    }

    /**
     * Frames are written into the caller's buffer; the open status is not checked here.
     */
    @Override
    public int startPreview(ByteBuffer buffer) {
        // preview video frame by yuv format
        return mCamera.startPreview(buffer);
    }

    private int startPreview() {
        mOutputBuffer = ByteBuffer.allocateDirect(2138400);
        return mCamera.startPreview(mOutputBuffer);
    }

    @Override
    public void releaseCamera() {
        // Only an open camera with a live handle is released; afterwards status returns to NONE so
        // that openCamera can run again.
        if (mCameraStatus == CAMERA_STATUS_OPEN && mCamera != null) {
            mCameraStatus = CAMERA_STATUS_CLOSE;
            mCamera.release();
            mCamera = null;
            mCameraStatus = CAMERA_STATUS_NONE;

            Log.d(TAG, "Camera release!");
        }
    }

    @Override
    public boolean initStream(byte streamNo, byte profile, final int width, final int height, final int fps, final int bitrate) {
        int ret = 0;
        // The frame-rate mode is reset to 0 on every call before it is sent with the profile.
        mFrameRateMode = 0;
        Log.d(TAG, "initStream----11----enter: profile="+profile+", width="+width+", height="+height+", fps="+fps+", kbps="+bitrate);

        ret = openStream(streamNo);   // This function should be called first
        if (ret != 0) {
            return false;
        }

        ret = setCodecCtr(streamNo, (byte)5); // H264
        if (ret != 0) {
            Log.e(TAG, "Set codec type failed!");

            return false;
        }

        ret = setStreamVideoSizeCtr(streamNo, new Size(width, height));
        if (ret != 0) {
            Log.e(TAG, "Set video size failed!");

            return false;
        }

        ret = setIDRCtr(streamNo, 0x2328);
        if (ret != 0) {
            Log.e(TAG, "Set IDR failed!");
            return false;
        }

        // Profile and bitrate failures are only logged, so initStream can still return true when
        // they fail; the codec, size, IDR and frame-rate steps abort with false.
        ret = setProfileAndFrameRateCtr(streamNo, profile, mFrameRateMode);
        if (ret != 0) {
            Log.e(TAG, "Set profile and frame rate mode failed!");
        }

        // Sends rate-control mode 0 with 5 and 0x19 in the max and min QP positions, plus the
        // caller's bitrate in kbps.
        ret = setBitRateCtr(streamNo, (byte)0, (byte)5, (byte)0x19, bitrate);
        if (ret != 0) {
            Log.e(TAG, "Set bitrate failed!");
        }

        // The fps int is narrowed to a byte, keeping only its low eight bits.
        ret = setFrameRateCtr(streamNo, (byte)fps);
        if (ret != 0) {
            Log.e(TAG, "Set frame rate failed!");
            return false;
        }

        Log.d(TAG, "initStream---1-----exit");
        return true;

    }
}
