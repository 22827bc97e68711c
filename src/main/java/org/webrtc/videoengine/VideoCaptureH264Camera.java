/*
 * Bridges native capture objects to H.264 camera controllers and on-screen decoders, with one
 * static slot for the local camera (ids 1 and 55) and one for HDMI input (id 0). startCapture
 * picks a controller by camera id, opens and configures it, and starts a decoder. Static
 * SurfaceHolder callbacks create or release that decoder as preview surfaces appear and disappear.
 * A decoder is created by whichever of startCapture and surfaceCreated runs second, since each
 * checks for the other's state. Every new surface sets mNeedIDR, which IdrResponseThread polls so
 * that the controller is asked for a key frame.
 */
package org.webrtc.videoengine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.nio.ByteBuffer;

import org.webrtc.MediaCodecSimpleDecoder;

public class VideoCaptureH264Camera implements MrVideoDecoder.Callback {
    public static final byte H264_PROFILE_BASELINE = 0;
    public static final byte H264_PROFILE_MAIN = 1;
    public static final byte H264_PROFILE_HIGH = 2;

    private static final String TAG = "H264Camera";

    /**
     * Set by the constructor and replaced by any later instance with the same camera id; Pump
     * delivers frames through instanceLocal_.
     */
    public static VideoCaptureH264Camera instanceLocal_;
    public static VideoCaptureH264Camera instanceHdmiIn_;

    /**
     * Native capturer handles passed to the constructor, kept per slot.
     */
    public static long native_capturer_local;
    public static long native_capturer_hdmiin;

    public static enum Direction {SEND, RECV}

    ;

    /**
     * With RECV, the HDMI-in surface is also published to MediaCodecSimpleDecoder.mContentSurface;
     * with SEND it is not.
     */
    public static Direction contentDir = Direction.SEND;

    public static SurfaceView localPreviewView;
    private static SurfaceHolder localPreview;

    public static SurfaceView hdmiInPreviewView;
    private static SurfaceHolder hdmiInPreview;
    /**
     * Set and cleared by the surface callbacks; startCapture reads them to decide whether a
     * decoder can be created on a surface that already exists.
     */
    private static boolean surfaceCreated = false;
    private static boolean hdmiInSurfaceCreated = false;
    /**
     * Raised by the surface callbacks and by nothing else here; IdrResponseThread reads it and
     * clears it, so it is volatile.
     */
    private static volatile boolean mNeedIDR = false;
    private static MrVideoDecoder mMrVideoDecoder;
    private static MrVideoDecoderSimple mMrVideoDecoderSimple;

    /**
     * Result of the controller's getBestResolution, shared by both slots; it can be null
     * (WedoCameraController returns null) and is passed to createMainDecoder unchanged.
     */
    private static Size mSize;

    private byte mFrameRateMode = VideoConstants.FRAME_RATE_MODE_1X;

    private IdrResponseThread mThread = null;

    private IH264CameraController cameraController;
    private int cameraId;

    /**
     * The stream defaults below are what startCapture passes to initStream; SetDeviceProfileMode
     * and SetDeviceEncoderConfig overwrite them.
     */
    private byte _profileMode = H264_PROFILE_BASELINE;

    private int _width = 1920;
    private int _height = 1080;
    private int _fps = 30;
    private int _kbps = 4096;

    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Ids 1 and 55 register this object as the local instance, and 0 registers it for HDMI input;
     * any other id leaves both static slots unchanged.
     */
    public VideoCaptureH264Camera(int camera_id, long c) {
        Log.d(TAG, "Java--------ctor-camera_id=" + camera_id);
        cameraId = camera_id;
        if ((cameraId == 1) || (cameraId == 55)) {
            instanceLocal_ = this;
            native_capturer_local = c;
        } else if (cameraId == 0) {
            instanceHdmiIn_ = this;
            native_capturer_hdmiin = c;
        }
    }

    /**
     * The holder stored here is the one startCapture checks for a valid surface. lp must be
     * non-null, because the log line calls getSurface on it.
     */
    public static void setLocalPreview(SurfaceHolder lp) {
        Log.d(TAG, "-----setLocalPreview(SurfaceHolder localPreview)" + lp.getSurface());
        localPreview = lp;
    }

    /**
     * Registers the local callback, so the surface lifecycle of this view drives creation and
     * release of the local decoder.
     */
    public static void setLocalPreviewView(SurfaceView lpv) {
        Log.d(TAG, "-----setLocalPreviewView(SurfaceView localPreviewView)++++" + lpv);
        localPreviewView = lpv;
        localPreviewView.getHolder().addCallback(surfaceHolderCallbackLocal);
    }

    /**
     * Stores the holder and direction and registers the HDMI-in callback on it. Only this setter
     * registers that callback.
     */
    public static void setContentSurfaceHolder(SurfaceHolder sh, Direction dir) {
        Log.d(TAG, "-----setContentSurfaceHolder(SurfaceHolder hdmiInPreview)++++ " + sh.getSurface() + " holder:" + sh);
        hdmiInPreview = sh;
        contentDir = dir;
        hdmiInPreview.addCallback(surfaceHolderCallbackHdmiIn);
    }

    public static void setContentSurfaceView(SurfaceView sv) {
        Log.d(TAG, "-----setContentSurfaceView(SurfaceView sv)++++\n");
        hdmiInPreviewView = sv;
    }

    public static SurfaceHolder.Callback surfaceHolderCallbackLocal =
            new SurfaceHolder.Callback() {

                @Override
                public void surfaceCreated(final SurfaceHolder holder) {
                    Log.d(TAG, "-----------local surfaceCreated--------------");

                    // Covers the case where startCapture already built the decoder but had no
                    // surface; otherwise startCapture creates it later because surfaceCreated is
                    // now true.
                    if (mMrVideoDecoder != null) {
                        Log.d(TAG, "----local surfaceCreated------ready to createMainDecoder-----2--------------");
                        mMrVideoDecoder.createMainDecoder(mSize, VideoConstants.H264_MIME, holder.getSurface(), 0);
                    }
                    // Publishes the surface and clears the destroyed flag under the class monitor,
                    // so code that locks the same monitor sees both changes together.
                    synchronized (MediaCodecSimpleDecoder.class) {
                    MediaCodecSimpleDecoder.mMutePicSurface = holder.getSurface();
                    MediaCodecSimpleDecoder.mMutePicSurfaceDestroyed = false;
                    }
                    surfaceCreated = true;
                    // A freshly created decoder needs a key frame, so IdrResponseThread is asked
                    // to request one.
                    mNeedIDR = true;
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    Log.d(TAG, "-----------local surfaceChanged--------------" + holder.getSurface());
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    Log.d(TAG, "-----------local surfaceDestroyed--------------");
                    // The decoder is released while the surface still exists; uid 0 is the slot
                    // that createMainDecoder was given above.
                    stopMainPreview(0);
                    surfaceCreated = false;

                    MediaCodecSimpleDecoder.mMutePicSurfaceDestroyed = true;
                }
            };

    public static SurfaceHolder.Callback surfaceHolderCallbackHdmiIn =
            new SurfaceHolder.Callback() {

                @Override
                public void surfaceCreated(final SurfaceHolder holder) {
                    Log.d(TAG, "-----------yyy Hdmi in surfaceCreated--------------holder: " + holder);

                    if (mMrVideoDecoderSimple != null) {
                        Log.d(TAG, "----yyy HdmiIn surfaceCreated------ready to createMainDecoder-----2-------------- prevMrVideoDecoderSimple = " + mMrVideoDecoderSimple);
                        mMrVideoDecoderSimple.createMainDecoder(mSize, VideoConstants.H264_MIME, holder.getSurface());
                    }

                    // Only a receiving content stream hands its surface to
                    // MediaCodecSimpleDecoder.
                    if (contentDir == Direction.RECV) {
                        Log.d(TAG, "-----------Hdmi in surfaceCreated recv==true yyy--------------holder: " + holder);
                        MediaCodecSimpleDecoder.mContentSurface = holder.getSurface();
                    }

                    hdmiInSurfaceCreated = true;
                    mNeedIDR = true;
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    Log.d(TAG, "-----------hdmi surfaceChanged--------------" + holder.getSurface());
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    Log.d(TAG, "----------yyy hdmi-surfaceDestroyed--------------holder: " + holder);
                    // Releases the HDMI-in decoder before the surface goes away; the decoder
                    // object itself is kept for the next surfaceCreated.
                    stopMainPreviewHdmiIn();

                    hdmiInSurfaceCreated = false;

                    if (contentDir == Direction.RECV) {
                        Log.d(TAG, "-----------Hdmi in surfaceDestroyed recv==true yyy-----------holder: " + holder);
                        MediaCodecSimpleDecoder.mContentSurface = null;
                    }
                }
            };

    /**
     * Id 1 gets an MrVideoDecoder and id 0 an MrVideoDecoderSimple, each with the current
     * frame-rate mode. Id 55 creates no decoder, so for the Wedo camera mMrVideoDecoder stays as
     * it was and the local surface branch of startCapture skips decoder creation when it is null.
     */
    private void startCameraPreview() {

        if (cameraId == 1) {
            Log.d(TAG, "startCameraPreview--------enter---local");
            mMrVideoDecoder = new MrVideoDecoder(this, cameraId);
            mMrVideoDecoder.setMainFrameRateMode(mFrameRateMode);
            mMrVideoDecoder.start();
        } else if (cameraId == 0) {
            Log.d(TAG, "startCameraPreview--------enter---hdmiin");
            mMrVideoDecoderSimple = new MrVideoDecoderSimple(this, cameraId);
            mMrVideoDecoderSimple.setMainFrameRateMode(mFrameRateMode);
            mMrVideoDecoderSimple.start();
        }

        Log.d(TAG, "startCameraPreview--------exit");
    }

    /**
     * Safe to call before any capture starts, because a null decoder is skipped.
     */
    public static void stopMainPreview(int mainUid) {
        Log.d(TAG, "stopMainPreview--------idx=" + mainUid);
        if (mMrVideoDecoder != null) {
            mMrVideoDecoder.releaseMainDecoder(mainUid);
        }
    }

    public static void stopMainPreviewHdmiIn() {
        Log.d(TAG, "stopMainPreviewHdmiIn--------");
        if (mMrVideoDecoderSimple != null) {
            mMrVideoDecoderSimple.releaseMainDecoder();
        }
    }

    /**
     * Returns false if a controller is already set (capture running) or if the camera id is not 1,
     * 0 or 55. The order matters: open, query resolution, initStream, start the decoder thread,
     * attach a surface if one exists, request IDR, then start the IDR poller. initStream receives
     * the stored _width, _height, _fps and _kbps fields.
     */
    private synchronized boolean startCapture(
            int width,
            int height,
            int min_mfps,
            int max_mfps) {
        if (cameraController != null) {
            return false;
        }

        Log.d(TAG, "startCapture----enter----cameraId=" + cameraId);
        Log.d(TAG, "startCapture----width=" + width + ", height=" + height + ", min_mfps = " + min_mfps + ",max_mfps=" + max_mfps);
        if (cameraId == 1) {
            Log.d(TAG, "startCapture----mr_people");
            cameraController = MrCameraController.getInstanceLocal();
        } else if (cameraId == 0) {
            Log.d(TAG, "startCapture----mr_hdmi_in");
            cameraController = MrCameraController.getInstanceHdmiIn();
        } else if (cameraId == 55) {
            Log.d(TAG, "startCapture----wedo_people");
            cameraController = WedoCameraController.getInstance();
        } else {
            return false;
        }
        Log.d(TAG, "startCapture-------------1");
        cameraController.openCamera();
        Log.d(TAG, "startCapture-------------2");

        // Stored statically, so the surface callbacks later create decoders with this size.
        mSize = cameraController.getBestResolution();
        Log.d(TAG, "startCapture-------------3");

        if (mSize != null) {
            Log.d(TAG, "-----------startCapture--------------" + "width=" + width + ",height=" + height + ",mSize.width=" + mSize.width + ",mSize.height=" + mSize.height);
        }

        cameraController.initStream((byte) 0, _profileMode, _width, _height, _fps, _kbps);
        Log.d(TAG, "startCapture-------------4");

        startCameraPreview();

        Log.d(TAG, "startCapture-------------6");
        if ((cameraId == 1)
                || (cameraId == 55)) {
            // The && chain short-circuits, so localPreview is dereferenced only after
            // surfaceCreated is true and a decoder exists. If any check fails, the surfaceCreated
            // callback is left to create the decoder.
            if ((surfaceCreated == true) && (mMrVideoDecoder != null) && (localPreview.getSurface() != null) && (localPreview.getSurface().isValid())) {
                Log.d(TAG, "-----------ready to createMainDecoder-----For Mr People Camera--------------");
                mMrVideoDecoder.createMainDecoder(mSize, VideoConstants.H264_MIME, localPreview.getSurface(), 0);
            } else {
                if (surfaceCreated == true) {
                    Log.d(TAG, "-----------surfaceCreated--------------");
                }

                if (mMrVideoDecoder != null) {
                    Log.d(TAG, "-----------mMrVideoDecoder != null--------------");
                }
                Log.d(TAG, "-----------invalid localPreview--------------");
            }

        } else if ((cameraId == 0) && (hdmiInSurfaceCreated == true) && (mMrVideoDecoderSimple != null) && (hdmiInPreview != null) && (hdmiInPreview.getSurface() != null) && (hdmiInPreview.getSurface().isValid())) {
            // Reached only for id 0 when the HDMI-in surface exists, is valid and a simple decoder
            // is running; otherwise the HDMI-in callback creates the decoder later.
            Log.d(TAG, "-----------ready to createMainDecoder-----For Hdmi In--------------");
            mMrVideoDecoderSimple.createMainDecoder(mSize, VideoConstants.H264_MIME, hdmiInPreview.getSurface());
        }

        // An immediate key-frame request, separate from the delayed one that IdrResponseThread
        // sends for new surfaces.
        cameraController.setIDR();
        Log.d(TAG, "startCapture-------------7");

        // One poller per instance; the stop methods join it and null it, so a later startCapture
        // starts a fresh one.
        if (mThread == null) {
            String name = "IdrRespThread-" + cameraId;
            mThread = new IdrResponseThread(name);
            mThread.start();
        }

        return true;
    }

    private void setIDR() {
        cameraController.setIDR();
    }

    /**
     * Precondition: startCapture must have set cameraController, which is dereferenced unchecked.
     * It returns whatever the controller's startPreview returns (for WedoCameraController, the
     * native frame length or -1).
     */
    public int readBuffer(final ByteBuffer inBuffer) {
        return cameraController.startPreview(inBuffer);
    }

    private static native Context GetContextMrCamera();

    /**
     * Implemented natively; Pump calls it with the frame bytes, the copied length as firstOctet,
     * false for codecConfig and 0 as native_capturer.
     */
    public native void ProvideH264Frame(byte[] frame, int firstOctet, boolean codecConfig, long captureTimeNs, long native_capturer);

    public native void ProvideH264FrameFromHdmiIn(byte[] frame, int firstOctet, boolean codecConfig, long captureTimeNs, long native_capturer);

    public void decodeBuffer(byte[] dst, int writePos, final byte bg_sc_ref_frame, final byte sc_ref_frame) {
    }

    /**
     * Precondition: a controller must be set, because it is used without a null check.
     */
    public int SetDeviceResolution(byte videoStreamDevId, int width, int height) {
        Log.d(TAG, "SetDeviceResolution---resolution:width=" + width + ",height=" + height);
        Size size = new Size(width, height);
        return cameraController.setStreamVideoSizeCtr(videoStreamDevId, size);
    }

    /**
     * The profile is kept for the next initStream even without a controller; in that case the
     * method returns 0 without calling anything.
     */
    public int SetDeviceProfileMode(byte videoStreamDevId, byte profileMode, byte frameRateMode) {
        Log.d(TAG, "SetDeviceProfileMode---:streamType=" + videoStreamDevId + ",modeType=" + profileMode + "frameRateMode" + frameRateMode);
        _profileMode = profileMode;
        if (cameraController != null) {
            return cameraController.setProfileAndFrameRateCtr(videoStreamDevId, profileMode, frameRateMode);
        } else {
            return 0;
        }
    }

    /**
     * Values are stored for the next startCapture and, if capture is running, applied to
     * MAIN_STREAM. fps is cast to byte, so 30 passes as 30. Bitrate control uses CBR with the
     * bytes 5 and 25 as minQp and maxQp. The method returns 0 whatever the controller calls
     * return.
     */
    public int SetDeviceEncoderConfig(int width, int height, int fps, int kbps) {
        Log.d(TAG, "SetDeviceEncoderConfig---width=" + width + ",height=" + height + ", fps = " + fps + ",kbps=" + kbps);
        Size size = new Size(width, height);
        _width = width;
        _height = height;
        _fps = fps;
        _kbps = kbps;
        if (cameraController != null) {
            cameraController.setStreamVideoSizeCtr(VideoConstants.MAIN_STREAM, size);
            cameraController.setFrameRateCtr(VideoConstants.MAIN_STREAM, (byte) fps);
            cameraController.setBitRateCtr(VideoConstants.MAIN_STREAM, VideoConstants.RC_MODE_CBR, (byte) 5, (byte) 25, kbps);
        }
        return 0;
    }

    public static void stopCamera() {
    }

    /**
     * The IDR poller is joined first, so it cannot call setIDR on a controller that is being
     * released. Then the decoder is flagged to close, the local callback is removed and the camera
     * is released.
     */
    private synchronized boolean stopCapture() {
        Log.d(TAG, "-----------stopCapture--------------");
        if (mThread != null) {
            mThread.joinThread();
            mThread = null;
        }

        if (mMrVideoDecoder != null) {
            mMrVideoDecoder.setCloseFlag(true);
            mMrVideoDecoder = null;
        }

        if (localPreview != null) {
            Log.d(TAG, "-----------stopCapture------removeCallback--------");
            localPreview.removeCallback(surfaceHolderCallbackLocal);
        }

        if (cameraController != null) {
            cameraController.releaseCamera();
            cameraController = null;
        }
        return true;
    }

    private synchronized boolean stopHdmiInCapture() {
        Log.d(TAG, "-----------stopHdmiInCapture--------------");
        if (mThread != null) {
            mThread.joinThread();
            mThread = null;
        }

        // Unlike stopCapture, the HDMI-in decoder is also released explicitly before the reference
        // is dropped.
        if (mMrVideoDecoderSimple != null) {
            mMrVideoDecoderSimple.setCloseFlag(true);
            mMrVideoDecoderSimple.releaseMainDecoder();
            mMrVideoDecoderSimple = null;
        }

        if (hdmiInPreview != null) {
            Log.d(TAG, "-----------stopHdmiInCapture------removeCallback--------");
            hdmiInPreview.removeCallback(surfaceHolderCallbackHdmiIn);
        }

        if (cameraController != null) {
            cameraController.releaseCamera();
            cameraController = null;
        }
        Log.d(TAG, "-----------stopHdmiInCapture------removeCallback---1-----");
        return true;
    }

    /**
     * Wakes every 200 ms. When mNeedIDR is set and a controller exists, it waits another 200 ms,
     * clears the flag and asks the controller for an IDR. For example, a surface created just
     * after a wake-up leads to a request after about 400 ms.
     */
    private class IdrResponseThread extends Thread {
        private volatile boolean keepAlive;

        public IdrResponseThread(String threadName) {
            super(threadName);
            keepAlive = true;
        }

        @Override
        public void run() {
            while (keepAlive) {
                // if there's a request
                if (mNeedIDR && cameraController != null) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException ex) {
                        // ignore
                    }
                    // The flag is cleared before setIDR, so a surface created after this point
                    // raises it again and gets its own request.
                    mNeedIDR = false;
                    setIDR();
                    Log.d(TAG, "Request IDR at the begining");
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ex) {
                    // ignore
                }
            }
        }

        /**
         * Clears keepAlive and then joins until the thread is dead, ignoring interrupts; this can
         * block for up to about two 200 ms sleeps.
         */
        public void joinThread() {
            this.keepAlive = false;
            while (isAlive()) {
                try {
                    join();
                } catch (InterruptedException e) {
                    // ignore as we're quitting anyway
                }
            }
        }
    }
}
