/*
 * A single-decoder variant: a thread reads frames from the same Callback, forwards each one to
 * VideoCaptureH264Camera, and decodes only main-stream frames into one MediaCodec that renders
 * onto a Surface. The codec object itself serves as the lock, so the run loop and
 * releaseMainDecoder serialize on whichever instance each one snapshotted. Setting the close flag
 * ends the loop and releases the decoder.
 */
package org.webrtc.videoengine;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class MrVideoDecoderSimple extends Thread {
    public final static String TAG                 = "MrVideoDecoderSimple"; 
    private final static boolean DEBUG_H264_DATA   = false;           //for debug--- save H264 data to sdcard

    private final static String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/test1.h264";

    private MediaCodec        mMainDecoder;       // for main stream decoder
    private MediaFormat       mMainFormat;
    private ByteBuffer[]      mMainInputBuffers;
    private ByteBuffer[]      mMainOutputBuffers;
    private MediaCodec.BufferInfo mMainInfo;
    /**
     * Set true only after start succeeds and cleared on release before locking, so run stops
     * picking the decoder without waiting.
     */
    private boolean           bMainDecoderStart;

    private int mCameraID; // 0-- HDMI in; 1-- local camera;
    private MrVideoDecoder.Callback mCallback;
    
    private byte          mMainFrameRateMode;

    /**
     * Volatile so that setCloseFlag from another thread is seen by the run loop's check.
     */
    private volatile boolean bCloseFlag;

    //for debug---save h264 data to sdcard
    FileOutputStream outStream;
    /**
     * Replaces any file at path with a new buffered stream; failures are printed and leave
     * outputStream unchanged.
     */
    private void createfile() {
        File file = new File(path);
        if(file.exists()) {
            file.delete();
        }
        try {
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
        }
        catch (Exception e) {
            e.printStackTrace();
        } 
    }

    private BufferedOutputStream outputStream;

    /**
     * Only stores the callback and camera ID; the codec comes later from createMainDecoder.
     */
    public MrVideoDecoderSimple(MrVideoDecoder.Callback callback, int camerId) {
        Log.d(TAG, "-------ctor---camerId="+camerId);

        mCameraID        = camerId;
        mCallback        = callback;

        bCloseFlag  = false;
    } 

    public void setMainFrameRateMode(byte mode) {
        mMainFrameRateMode = mode;
    }

    public void setCloseFlag(boolean flag) {
        bCloseFlag  = flag;
    }

    /**
     * Returns at once when no decoder exists. Locking the snapshot rather than the field keeps the
     * lock object fixed even if the field is nulled meanwhile. Inside, the field is checked again
     * so a second concurrent release does nothing, and release runs even if stop throws.
     */
    public void releaseMainDecoder() {
        Log.d(TAG, "releaseMainDecoder");

        MediaCodec mainDecoder = mMainDecoder;
        if (mainDecoder == null) {
            return;
        }

        bMainDecoderStart = false;

        synchronized (mainDecoder) {
            try {
                if (mMainDecoder != null) {
                    mMainDecoder.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (mMainDecoder != null) {
                    mMainDecoder.release();
                    mMainDecoder = null;
                }
            }
        }
    }

    /**
     * Same order as the multi-slot version: create, configure with the surface, start, fetch the
     * buffer arrays, and set the start flag last. Only IOException is caught, clearing the flag
     * and releasing; other failures reach the caller.
     */
    public void createMainDecoder(Size size, String mime, Surface surface) {
        Log.d(TAG, "createMainDecoder-----------enter: size=" + size.width + "x" + size.height + ", mine=" + mime + ", surface=" + surface );

        try {
            mMainFormat = MediaFormat.createVideoFormat(mime, size.width, size.height);

            mMainDecoder = MediaCodec.createDecoderByType(mime);
Log.d(TAG, "yyy createMainDecoder (h264camera)-----------enter: size=" + size.width + "x" + size.height + ", mine=" + mime + ", surface=" + surface + ", mMainDecoder=" + mMainDecoder );

            mMainDecoder.configure(mMainFormat, surface, null, 0);
            mMainDecoder.start();

            mMainInfo = new MediaCodec.BufferInfo();
            mMainInputBuffers  = mMainDecoder.getInputBuffers();
            mMainOutputBuffers = mMainDecoder.getOutputBuffers();
            mMainDecoder.getOutputBuffers();

            bMainDecoderStart = true;
        } catch (IOException e) {
            e.printStackTrace();
            bMainDecoderStart = false;
            releaseMainDecoder();
        } finally {
            Log.d(TAG, "yyy createMainDecoder-------exit");
        }

    }

    /**
     * The caller must hold the decoder's monitor, as run does. Drops the frame when no input
     * buffer is free at once. Then renders output while dequeues keep returning buffers; -3 and -2
     * are recorded and, like -1, end the drain.
     */
    public void decodeMainFrame(byte[] dataIn, int size) {
        // fill the in buffer
        int inIndex = mMainDecoder.dequeueInputBuffer(0);
        if (inIndex >= 0) {
            ByteBuffer inBuffer = mMainInputBuffers[inIndex];
            inBuffer.clear();
            inBuffer.put(dataIn, 0, size);
            mMainDecoder.queueInputBuffer(inIndex, 0, size, System.currentTimeMillis(), 0);
        }

        // get the out buffer
        int outIndex = 0;
        while (outIndex >= 0) {
            outIndex = mMainDecoder.dequeueOutputBuffer(mMainInfo, 500);
            if (outIndex >= 0) {
                mMainDecoder.releaseOutputBuffer(outIndex, true);               
            } else if (outIndex == -3) {
                mMainOutputBuffers = mMainDecoder.getOutputBuffers();
            } else if (outIndex == -2) {
                mMainFormat = mMainDecoder.getOutputFormat();
            }
        }

    }

    @Override
    public void run() {
        super.run();
        // Bounds both the direct read buffer and the copy array.
        int bufferSize = 2138400;

        try {
            ByteBuffer h264Buffer = ByteBuffer.allocateDirect(bufferSize);
            byte[] dataIn = new byte[bufferSize];

            while(!bCloseFlag) {
                h264Buffer.clear();
                int size = mCallback.readBuffer(h264Buffer);

                if (size == -1) {
                    continue;
                }

                // Same control-byte layout and rewrite as in MrVideoDecoder: bits 0-1 stream, bits
                // 2-6 frame-rate mode, bit 7 isPSframe. Byte 0 becomes 0 or 0xFF depending on byte
                // 1 before the copy.
                byte extendByte = h264Buffer.get(0);

                // change frame start header to android style
                // extract the faram start header and frame tpye(PS frame flag)
                if (h264Buffer.get(1) == 0) {
                    h264Buffer.put(0, (byte)0);
                }
                else {
                    h264Buffer.put(0, (byte)-1);
                }
                h264Buffer.get(dataIn, 0, size);

                byte decoderIndex = (byte)((extendByte) & 0x03);
                byte frameRateMode = (byte)((extendByte & 0x7C) >> 0x02);
                boolean frameType = frameRateMode == 0 ? true : false;
                int isPSframe = extendByte & 0x80;

                long currentTime = SystemClock.elapsedRealtime();
                // Every frame is forwarded, sub-stream ones included, though only main frames are
                // decoded.
                if (mCameraID == 1) {
                    VideoCaptureH264Camera.instanceLocal_.ProvideH264Frame(dataIn, size, frameType, currentTime, VideoCaptureH264Camera.native_capturer_local);                       
                } else if (mCameraID == 0) {
                    VideoCaptureH264Camera.instanceHdmiIn_.ProvideH264FrameFromHdmiIn(dataIn, size, frameType, currentTime, VideoCaptureH264Camera.native_capturer_hdmiin);
                }

                if (decoderIndex == 0) { //main stream decoder
                    // A snapshot makes the null check and the lock refer to the same instance. If
                    // the field is emptied after the snapshot, the exception from decodeMainFrame
                    // is caught and printed, and the loop goes on.
                    MediaCodec mainDecoder = mMainDecoder;
                    if (bMainDecoderStart && mainDecoder != null) {
                        synchronized (mainDecoder) {
                            try {
                                decodeMainFrame(dataIn, size);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            // Releases here and again in finally; the second call returns early once the field is
            // null.
            e.printStackTrace();
            release();
        } finally {
            release();
        }
    }


    private void release() {
        releaseMainDecoder();
    }

    /**
     * Eight 0/1 characters, most significant bit first; negative bytes are handled by masking each
     * shift with 1.
     */
    public static String byteToBinaryString(byte n) {
        StringBuilder sb = new StringBuilder("");
        byte[] array = {(byte) (n>>7 & 0x1),(byte)(n>>6 & 0x1), (byte)(n>>5 & 0x1), (byte)(n>>4 & 0x1), (byte)(n>>3 & 0x1), (byte)(n>>2 & 0x1), (byte)(n>>1 & 0x1), (byte)(n>>0 & 0x1)};
        for (int bit : array) {
            sb.append(bit);
        }
        return sb.toString();
    }


}
