/*
 * Runs a thread that pulls H.264 frames from a Callback, each starting with a control byte,
 * forwards every frame to VideoCaptureH264Camera, and feeds it to up to three MediaCodec decoders
 * of either the main or the sub stream, which render onto Surfaces. Callers fill slots with
 * createMainDecoder or createSubDecoder and tune routing with the frame-rate-mode setters. They
 * end the loop with setCloseFlag(true), after which every slot is released. Slot i of both streams
 * shares the lock mDecLock[i], so decoding in run and releasing that slot are serialized.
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

public class MrVideoDecoder extends Thread {
    public final static String TAG                 = "MrVideoDecoder"; 
    private final static boolean DEBUG_H264_DATA   = false;           //for debug--- save H264 data to sdcard

    /**
     * Target of createfile, computed once when the class loads from the external storage
     * directory.
     */
    private final static String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/test1.h264";

    /**
     * Each array below is indexed by the same slot number, 0 to 2; any larger index throws
     * ArrayIndexOutOfBoundsException.
     */
    private MediaCodec[]        mMainDecoder;       // for main stream decoder, max support 3 decoders
    private MediaFormat[]       mMainFormat;
    private ByteBuffer[][]      mMainInputBuffers;
    private ByteBuffer[][]      mMainOutputBuffers;
    private MediaCodec.BufferInfo[]     mMainInfo;
    /**
     * Set true only after a successful start and cleared before the lock is taken on release, so
     * run stops picking the slot without waiting for a decode in progress.
     */
    private boolean[]           bMainDecoderStart;

    private MediaCodec[]        mSubDecoder;        // for sub stream decoder, max support 3 decoders
    private MediaFormat[]       mSubFormat;
    private ByteBuffer[][]      mSubInputBuffers;
    private ByteBuffer[][]      mSubOutputBuffers;
    private MediaCodec.BufferInfo[]     mSubInfo;
    private boolean[]           bSubDecoderStart;

    private int mCameraID; // 0-- HDMI in; 1-- local camera;
    private Object[] mDecLock; // for decode thread and release decoder thread, remove the exception when decode while release decoder
    
    /**
     * Compared in run with 0x02 (main) or with 1 and 2 (sub) to decide whether slots 1 and 2 get a
     * frame; zero until a setter is called.
     */
    private byte          mMainFrameRateMode;
    private byte          mSubFrameRateMode;

    /**
     * Volatile so that a value written by setCloseFlag on another thread is seen by the run loop
     * at its next check.
     */
    private volatile boolean       bCloseFlag;
    private Callback mCallback;

    /**
     * run calls readBuffer once per iteration with a cleared direct buffer and treats the return
     * as the frame's byte count, with -1 meaning nothing to decode.
     */
    public interface Callback {
        public int readBuffer(ByteBuffer buffer);
        public void decodeBuffer(byte[] array, int offset, byte FrameType, byte FrameRate);
    }

    //for debug---save h264 data to sdcard
    FileOutputStream outStream;
    /**
     * Deletes any file at path and opens a buffered stream over a new one; on failure the trace is
     * printed and outputStream keeps its previous value.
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
        Log.d(TAG, "createfile-------path" + path);
    }

    private BufferedOutputStream outputStream;

    /**
     * Allocates three slots for each stream and one lock per slot index, shared by both streams;
     * no codec is created here.
     */
    public MrVideoDecoder(Callback callback, int camerId) {
        Log.d(TAG, "createMainDecoder-------ctor");

        mCameraID        = camerId;
        mCallback        = callback;

        mMainDecoder     = new MediaCodec[3];
        mMainFormat      = new MediaFormat[3];
        mMainInputBuffers= new ByteBuffer[3][];
        mMainOutputBuffers = new ByteBuffer[3][];
        mMainInfo        = new MediaCodec.BufferInfo[3];
        bMainDecoderStart= new boolean[3];

        mSubDecoder      = new MediaCodec[3];
        mSubFormat       = new MediaFormat[3];
        mSubInputBuffers = new ByteBuffer[3][];
        mSubOutputBuffers = new ByteBuffer[3][];
        mSubInfo         = new MediaCodec.BufferInfo[3];
        bSubDecoderStart = new boolean[3];

        bCloseFlag  = false;

        mDecLock         = new Object[3];
        for (int i = 0; i < 3; i++) {
            mDecLock[i] = new Object();
        }
    } 

    public void setMainFrameRateMode(byte mode) {
        mMainFrameRateMode = mode;
    }
     public void setSubFrameRateMode(byte mode) {
        mSubFrameRateMode = mode;
    }

    /**
     * Passing true makes run leave its loop after the current frame and release every decoder;
     * nothing here waits for that.
     */
    public void setCloseFlag(boolean flag) {
        bCloseFlag  = flag;
    }

    /**
     * decoderNum must be 0 to 2. Returns at once for an empty slot, so repeated calls are
     * harmless. Clearing the start flag first stops run from scheduling new decodes, and the lock
     * then waits out any decode already in progress.
     */
    public void releaseMainDecoder(int decoderNum) {

        Log.d(TAG, "releaseMainDecoder: idx=" + decoderNum);

        if (mMainDecoder[decoderNum] == null) {
            return;
        }

        bMainDecoderStart[decoderNum] = false;

        // The null check is repeated inside the lock because another release may have emptied the
        // slot after the first check.
        synchronized (mDecLock[decoderNum]) {
            if (mMainDecoder[decoderNum] != null) {
                try {
                    mMainDecoder[decoderNum].stop();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even when stop threw; nulling the slot lets later calls return early.
                    mMainDecoder[decoderNum].release();
                    mMainDecoder[decoderNum] = null;
                    Log.d(TAG, String.format((mCameraID == 0 ? "HDMI Camera" : "Local Camera" ) + " main stream %d decoder release!", decoderNum));
                }
            }
        }
    }

    /**
     * Locks on the slot's lock object, the same object the run loop locks for sub-stream
     * decoding.
     */
    public void releaseSubDecoder(int decoderNum) {
        if (mSubDecoder[decoderNum] == null) {
            return;
        }

        // Same sequence as releaseMainDecoder: flag off first, then stop and release under the
        // lock, with the slot nulled even when stop throws.
        bSubDecoderStart[decoderNum] = false;

        synchronized (mDecLock[decoderNum]) {
            if (mSubDecoder[decoderNum] != null) {
                try {
                    mSubDecoder[decoderNum].stop();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mSubDecoder[decoderNum].release();
                    mSubDecoder[decoderNum] = null;
                    Log.d(TAG, String.format((mCameraID == 0 ? "HDMI Camera" : "Local Camera" ) + " sub stream %d decoder release!", decoderNum));
                }
            }
        }
    }

    /**
     * decoderNum must be 0 to 2. Order matters: format, create, configure with the surface, start,
     * and only then fetch the buffer arrays. Configuring with a Surface is what lets
     * releaseOutputBuffer(..., true) render there. Only IOException is caught, clearing the slot;
     * other exceptions reach the caller.
     */
    public void createMainDecoder(Size size, String mime, Surface surface, int decoderNum) {
        Log.d(TAG, "createMainDecoder-----------enter: size=" + size.width + "x" + size.height + ", mine=" + mime + ", surface=" + surface + ", decoderNum=" + decoderNum);

        try {
            mMainFormat[decoderNum] = MediaFormat.createVideoFormat(mime, size.width, size.height);
            mMainDecoder[decoderNum] = MediaCodec.createDecoderByType(mime);
            mMainDecoder[decoderNum].configure(mMainFormat[decoderNum], surface, null, 0);
            mMainDecoder[decoderNum].start();
            Log.d(TAG, String.format((mCameraID == 0 ? "HDMI Camera" : "Local Camera" ) + " main stream %d decoder start", decoderNum));

            mMainInfo[decoderNum] = new MediaCodec.BufferInfo();
            mMainInputBuffers[decoderNum]  = mMainDecoder[decoderNum].getInputBuffers();
            mMainOutputBuffers[decoderNum] = mMainDecoder[decoderNum].getOutputBuffers();
            mMainDecoder[decoderNum].getOutputBuffers();

            // Set last, so run feeds this slot only once the codec and its buffer arrays are
            // ready.
            bMainDecoderStart[decoderNum] = true;
        } catch (IOException e) {
            e.printStackTrace();
            bMainDecoderStart[decoderNum] = false;
            releaseMainDecoder(decoderNum);
        } finally {
            Log.d(TAG, "createMainDecoder-------exit");
        }

    }

    /**
     * Sub-stream counterpart of createMainDecoder, with the same ordering and failure handling.
     */
    public void createSubDecoder(Size size, String mime, Surface surface, int decoderNum) {
        try {
            mSubFormat[decoderNum] = MediaFormat.createVideoFormat(mime, size.width, size.height);
            mSubDecoder[decoderNum] = MediaCodec.createDecoderByType(mime);
            mSubDecoder[decoderNum].configure(mSubFormat[decoderNum], surface, null, 0);
            mSubDecoder[decoderNum].start();
            Log.d(TAG, String.format((mCameraID == 0 ? "HDMI Camera" : "Local Camera" ) + " sub stream %d decoder start", decoderNum));

            mSubInfo[decoderNum] = new MediaCodec.BufferInfo();
            mSubInputBuffers[decoderNum]  = mSubDecoder[decoderNum].getInputBuffers();
            mSubOutputBuffers[decoderNum] = mSubDecoder[decoderNum].getOutputBuffers();
            mSubDecoder[decoderNum].getOutputBuffers();

            bSubDecoderStart[decoderNum] = true;
        } catch (IOException e) {
            e.printStackTrace();
            bSubDecoderStart[decoderNum] = false;
            releaseSubDecoder(decoderNum);
        } finally {
            Log.d(TAG, "createSubDecoder-------exit");
        }
    }


    /**
     * run calls this with the slot lock held. Queues one frame, then renders decoded output until
     * no buffer is ready.
     */
    public void decodeMainFrame(byte[] dataIn, int size, int decoderNum) {
        // fill the in buffer
        int inIndex = mMainDecoder[decoderNum].dequeueInputBuffer(0);
        // A timeout of 0 does not wait: when every input buffer is busy the frame is dropped, and
        // only pending output is drained.
        if (inIndex >= 0) {
            ByteBuffer inBuffer = mMainInputBuffers[decoderNum][inIndex];
            inBuffer.clear();
            // size must fit the codec's input buffer, otherwise put throws
            // BufferOverflowException, which run catches and prints.
            inBuffer.put(dataIn, 0, size);
            // The presentation time is wall-clock milliseconds at queue time; flags 0 marks an
            // ordinary frame.
            mMainDecoder[decoderNum].queueInputBuffer(inIndex, 0, size, System.currentTimeMillis(), 0);
        }

        // get the out buffer
        int outIndex = 0;
        // Each dequeue waits up to 500 microseconds. The loop goes on only while real buffer
        // indices come back. A -3 (output buffers changed) or -2 (output format changed) is
        // recorded and also ends the loop, as does -1 on timeout. Example: returns 3, 5, -2 render
        // two frames, store the new format and exit.
        while (outIndex >= 0) {
            outIndex = mMainDecoder[decoderNum].dequeueOutputBuffer(mMainInfo[decoderNum], 500);
            if (outIndex >= 0) {
                // true renders the buffer onto the configured surface and hands it back to the
                // codec.
                mMainDecoder[decoderNum].releaseOutputBuffer(outIndex, true);               
            } else if (outIndex == -3) {
                mMainOutputBuffers[decoderNum] = mMainDecoder[decoderNum].getOutputBuffers();
            } else if (outIndex == -2) {
                mMainFormat[decoderNum] = mMainDecoder[decoderNum].getOutputFormat();
            }
        }

    }

    /**
     * Sub-stream counterpart of decodeMainFrame, with identical queueing and draining.
     */
    public void decodeSubFrame(byte[] dataIn, int size, int decoderNum) {
        // fill the in buffer
        int inIndex = mSubDecoder[decoderNum].dequeueInputBuffer(0);
        if (inIndex >= 0) {
            ByteBuffer inBuffer = mSubInputBuffers[decoderNum][inIndex];
            inBuffer.clear();
            inBuffer.put(dataIn, 0, size);
            mSubDecoder[decoderNum].queueInputBuffer(inIndex, 0, size, System.currentTimeMillis(), 0);
        }

        // get the out buffer
        int outIndex = 0;
        while (outIndex >= 0) {
            outIndex = mSubDecoder[decoderNum].dequeueOutputBuffer(this.mSubInfo[decoderNum], 500);
            if (outIndex >= 0) {
                mSubDecoder[decoderNum].releaseOutputBuffer(outIndex, true);
            } else if (outIndex == -3) {
                mSubOutputBuffers[decoderNum] = mSubDecoder[decoderNum].getOutputBuffers();
            } else if (outIndex == -2) {
                mSubFormat[decoderNum] = mSubDecoder[decoderNum].getOutputFormat();
            }
        }

    }

    /**
     * Reads frames until bCloseFlag is set, forwards each one to the capture side, then routes it
     * by its control byte. Any exception escaping the loop ends the thread, and every decoder is
     * then released.
     */
    @Override
    public void run() {
        super.run();
        // One size bounds both the direct read buffer and the copy array, so a frame fits both.
        int bufferSize = 2138400;

        try {
            ByteBuffer h264Buffer = ByteBuffer.allocateDirect(bufferSize);
            byte[] dataIn = new byte[bufferSize];

            while(!bCloseFlag) {
                h264Buffer.clear();
                int size = mCallback.readBuffer(h264Buffer);

                // -1 goes straight to the next read without any pause.
                if (size == -1) {
                    continue;
                }

                // Byte 0 carries routing bits rather than stream data, so it is saved before being
                // overwritten below.
                byte extendByte = h264Buffer.get(0);

                // change frame start header to android style
                // extract the faram start header and frame tpye(PS frame flag)
                if (h264Buffer.get(1) == 0) {
                    // The control byte becomes 0 when byte 1 is 0 and 0xFF otherwise. Absolute put
                    // leaves the buffer position unchanged for the copy below.
                    h264Buffer.put(0, (byte)0);
                }
                else {
                    h264Buffer.put(0, (byte)-1);
                }
                // The relative bulk get copies size bytes, including the rewritten byte 0,
                // starting at the buffer's position. Asking for more bytes than remain throws,
                // which ends the loop.
                h264Buffer.get(dataIn, 0, size);

                // Bits 0-1 pick the stream (0 main, 1 sub; 2 and 3 are not decoded), bits 2-6 give
                // frame-rate mode 0 to 31, and bit 7 is isPSframe. Example: 0x85 = 1000 0101 gives
                // decoderIndex 1, frameRateMode 1 and isPSframe 0x80. Masking the signed byte
                // works because the low bits survive int promotion.
                byte decoderIndex = (byte)((extendByte) & 0x03);
                byte frameRateMode = (byte)((extendByte & 0x7C) >> 0x02);
                // True only for frame-rate mode 0; this is the flag handed to the capture calls.
                boolean frameType = frameRateMode == 0 ? true : false;
                int isPSframe = extendByte & 0x80;

                long currentTime = SystemClock.elapsedRealtime();
                // Every frame read is forwarded before decoding, whatever its stream; camera IDs
                // other than 0 and 1 forward nothing.
                if (mCameraID == 1) {
                    VideoCaptureH264Camera.instanceLocal_.ProvideH264Frame(dataIn, size, frameType, currentTime, VideoCaptureH264Camera.native_capturer_local);                       
                } else if (mCameraID == 0) {
                    VideoCaptureH264Camera.instanceHdmiIn_.ProvideH264FrameFromHdmiIn(dataIn, size, frameType, currentTime, VideoCaptureH264Camera.native_capturer_hdmiin);
                }

                // Slot 0 takes every main frame. Slot 1 always takes modes 0 and 1, and also mode
                // 2 when mMainFrameRateMode is 0x02. Slot 2 takes modes 0 and 1 only when
                // mMainFrameRateMode is 0x02. Example: mode 2 with 0x02 reaches slots 0 and 1
                // only.
                if (decoderIndex == 0) { //main stream decoder
                    if (bMainDecoderStart[0]) {
                        // Exceptions are caught per slot, so a failure in one decoder still lets
                        // the frame reach the others and keeps the loop running.
                        synchronized (mDecLock[0]) {
                            try {
                                decodeMainFrame(dataIn, size, 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if (bMainDecoderStart[1]) {
                        if (frameRateMode == 0 || frameRateMode == 1) {
                            synchronized (mDecLock[1]) {
                                try {
                                    decodeMainFrame(dataIn, size, 1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (mMainFrameRateMode == 0x02) {
                            if (frameRateMode == 0 || frameRateMode == 1 || frameRateMode == 2) {
                                synchronized (mDecLock[1]) {
                                    try {
                                        decodeMainFrame(dataIn, size, 1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } 
                            }
                        }
                    }

                    if (bMainDecoderStart[2]) {
                        if (mMainFrameRateMode == 0x02) {
                            if (frameRateMode == 0 || frameRateMode == 1) {
                                synchronized (mDecLock[2]) {
                                    try {
                                        decodeMainFrame(dataIn, size, 2);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } 
                            }
                        }
                    }
                } else if (decoderIndex == 1) { // sub stream decoder

                    // Slot 0 takes every sub frame. Slot 1 takes modes 0 and 1 when
                    // mSubFrameRateMode is 1, modes 0 to 2 when it is 2, and nothing otherwise.
                    // Slot 2 takes modes 0 and 1 only when it is 2.
                    if (bSubDecoderStart[0]) { // first decoder
                        synchronized (mDecLock[0]) {
                            try {
                                decodeSubFrame(dataIn, size, 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } 
                        }
                    }

                    if (bSubDecoderStart[1]) { // second decoder
                        if (mSubFrameRateMode == 1) {
                            if (frameRateMode == 0 || frameRateMode == 1) {
                                synchronized (mDecLock[1]) {
                                    try {
                                        decodeSubFrame(dataIn, size, 1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else if (mSubFrameRateMode == 2) {
                            if (frameRateMode == 0 || frameRateMode == 1 || frameRateMode == 2) {
                                synchronized (mDecLock[1]) {
                                    try {
                                        decodeSubFrame(dataIn, size, 1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } 
                            }
                        }
                    }

                    if (bSubDecoderStart[2]) { // third decoder
                        if (mSubFrameRateMode == 2) {
                            if (frameRateMode == 0 || frameRateMode == 1) {
                                synchronized (mDecLock[2]) {
                                    try {
                                        decodeSubFrame(dataIn, size, 2);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } 
                            } 
                        }
                    }

                }

            }
        } catch (Exception e) {
            // Releases here and again in finally; the second pass returns early for each slot
            // already nulled.
            e.printStackTrace();
            release();
        } finally {
            release();
        }
    }


    /**
     * Releases main slots before sub slots. Each call takes that slot's lock, so it waits for any
     * decode in progress there.
     */
    private void release() {
        for (int i = 0; i < mMainDecoder.length; i++) {
            releaseMainDecoder(i);
        }

        for (int i = 0; i < mSubDecoder.length; i++) {
            releaseSubDecoder(i);
        }
    }

    /**
     * Renders the byte as eight 0/1 characters, most significant bit first. Masking each shift
     * with 1 keeps negative bytes correct: 0x85 gives 10000101.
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
