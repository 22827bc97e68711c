/*
 * Decodes H.264 frames with an Android MediaCodec onto one of three shared static surfaces, chosen
 * by the stream type given to createDecoder. createDecoder records the type and builds the codec
 * only if that type's surface exists. decodeH264Frame then builds it lazily, rebuilds it when the
 * surface object for the type has been replaced, or releases it when the people or mute surface is
 * flagged destroyed. The people surface is tracked by a SurfaceHolder callback registered through
 * setPeopleSurfaceHolder, which sets mSurface and its destroyed flag under the class lock that
 * decodeH264Frame also takes.
 */
package org.webrtc;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.nio.ByteBuffer;

public     class MediaCodecSimpleDecoder   
{

    /**
     * Shared by all instances. The holder callback writes it, and decodeH264Frame nulls it after a
     * destroy.
     */
    public static Surface mSurface;        
    /**
     * Set true by surfaceDestroyed and false by surfaceCreated; decodeH264Frame checks it only for
     * stream type 0.
     */
    public static boolean mSurfaceDestroyed;   
    private  int iStreamType = -1;   // people stream=0; content=1 or 2; mute picture=3
    public  MediaCodec mMainDecoder;
    /**
     * Balances empty output polls against decoded output. It drops by one for each rendered buffer
     * or buffer or format change. For any other negative poll result it is first clamped up to 0
     * and then raised by one. Reaching 15 makes decodeH264Frame return -1 and reset it to 0.
     */
    private int mDecErrCnt=0;
    public static Surface mContentSurface;    
    public static Surface mMutePicSurface;
    public static boolean mMutePicSurfaceDestroyed; 

    /**
     * These hold the surface each decoder was last configured with. decodeH264Frame compares the
     * current static surfaces with them by reference to detect a replacement.
     */
    public Surface mPrevSurface;
    public Surface mPrevContentSurface;
    public Surface mPrevMutePicSurface;

    public static final String TAG = "SimpleVidDecoder";
    private ByteBuffer[] mMainInputBuffers;   
    private ByteBuffer[] mMainOutputBuffers;      
    private MediaCodec.BufferInfo mMainInfo;     
    private MediaFormat mMainFormat;     

    public MediaCodecSimpleDecoder(){
        Log.d(TAG, "-------ctor");

    }

    /**
     * A second call finds mMainDecoder null and does nothing. A failure in stop() is printed and
     * ignored, and release() runs in finally, so the codec is freed and the field is cleared
     * either way.
     */
    public  void releaseDecoder() {
        Log.d(TAG, "----release----decoder---stream_type=" + iStreamType);
        if (mMainDecoder != null) {
            try {
                mMainDecoder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mMainDecoder.release();
                mMainDecoder = null;
            }
        }
    }

    public  void createDecoder(int stream_type) {

        this.iStreamType = stream_type;
        tryToCreateDecoder();
        Log.d(TAG, "createDecoder----yyy---exit");
    }


    /**
     * Builds a decoder only when the surface for the current stream type exists. Otherwise
     * mMainDecoder stays null and decodeH264Frame retries on its next call. Only IOException and
     * runtime exceptions are caught.
     */
    private void tryToCreateDecoder() {

        try {
            if (this.iStreamType == 0 && mSurface != null) {
                // setup main decoder for people stream
                mMainFormat = MediaFormat.createVideoFormat("video/avc", 1920, 1080);
                mMainDecoder = MediaCodec.createDecoderByType("video/avc");
                Log.d(TAG, "yyy tryToCreateDecoder: surface="+mSurface + ", " + mMainDecoder);
                mMainDecoder.configure(mMainFormat, mSurface, null, 0);
                mPrevSurface = mSurface;

            } else if ((iStreamType == 1 || iStreamType == 2) && mContentSurface != null) {
                // setup main decoder for content stream
                mMainFormat = MediaFormat.createVideoFormat("video/avc", 1920, 1080);

                mMainDecoder = MediaCodec.createDecoderByType("video/avc");
                Log.d(TAG, "yyy tryToCreateDecoder: content surface=" + mContentSurface + ", " + mMainDecoder);
                mMainDecoder.configure(mMainFormat, mContentSurface, null, 0);
                mPrevContentSurface = mContentSurface;

            } else if (iStreamType == 3 && mMutePicSurface != null  && !mMutePicSurfaceDestroyed) {
                // setup mainStream decoder for mute picture
                mMainFormat = MediaFormat.createVideoFormat("video/avc", 1920, 1080);
                mMainDecoder = MediaCodec.createDecoderByType("video/avc");
                Log.d(TAG, "yyy tryToCreateDecoder: mute surface=" + mMutePicSurface + ", " + mMainDecoder);
                mMainDecoder.configure(mMainFormat, mMutePicSurface, null, 0);
                mPrevMutePicSurface = mMutePicSurface;
            } else {
                Log.d(TAG, "Surface not created yet, or unknown stream type: " + iStreamType);
            }


            // mMainDecoder is still null here when no branch matched, so start and the buffer
            // lookups run only after a successful configure.
            if (mMainDecoder != null) {
                mMainDecoder.start();
                mMainInfo = new MediaCodec.BufferInfo();
                mMainInputBuffers = mMainDecoder.getInputBuffers();
                mMainOutputBuffers = mMainDecoder.getOutputBuffers();
                mMainDecoder.getOutputBuffers();
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            releaseDecoder();
        } finally {
            Log.d(TAG, "tryToCreateDecoder: exit yyy");
        }
    }

    public int decodeH264Frame(byte[] nal, int len) {
            // This takes the same class lock as the surface callbacks, so the destroyed flag and
            // surface are read and cleared without a surfaceCreated interleaving. Only this block
            // runs under the lock.
            synchronized (MediaCodecSimpleDecoder.class) {
            if (mSurfaceDestroyed && iStreamType ==0) {
                Log.w(TAG, "0 surface destoryed then release decoder yyy");
                releaseDecoder();
                // While the flag stays true, every call lands here and returns 0. Once
                // surfaceCreated clears it and sets a new mSurface, the null decoder is rebuilt
                // below.
                mSurface = null;   
                return 0;

            }

            if (mMutePicSurfaceDestroyed && iStreamType ==3) {
                Log.w(TAG, "3 surface destoryed then release decoder yyy");
                releaseDecoder();
                mMutePicSurface = null;   
                return 0;

            }
            }
        // Returns -1 even when the retry succeeds, so the frame in nal is not decoded on this
        // call.
        if (mMainDecoder == null){
            Log.w(TAG, "main decoder NOT created yyy");
            tryToCreateDecoder();
            return -1;
        }




        // A different Surface object for the active stream type means the codec is bound to the
        // old one. The codec is rebuilt, and this frame is skipped with -1.
        if (mMainDecoder != null && (iStreamType == 1 || iStreamType == 2) && (mContentSurface != null) && (mContentSurface != mPrevContentSurface)){
            Log.w(TAG, "main decoder for content updated yyy " +mContentSurface   + " vs " +  mPrevContentSurface);
            releaseDecoder();
            Log.w(TAG, "main decoder updated for content yyy");
            tryToCreateDecoder();
            return -1;
        }


        if (mMainDecoder != null && iStreamType == 0 && (mSurface != null) && (mSurface != mPrevSurface)){
            Log.w(TAG, "main decoder for people updated yyy " +mSurface   + " vs " +  mPrevSurface);
            releaseDecoder();
            Log.w(TAG, "main decoder updated for people yyy");
            tryToCreateDecoder();
            return -1;
        }

        if (mMainDecoder != null && iStreamType == 3 && (mMutePicSurface != null) && (mMutePicSurface != mPrevMutePicSurface)){
            Log.w(TAG, "main decoder for mute updated yyy " +mMutePicSurface   + " vs " +  mPrevMutePicSurface);
            releaseDecoder();
            Log.w(TAG, "main decoder updated for mute yyy");
            tryToCreateDecoder();
            return -1;
        }

        // A timeout of 0 polls without waiting, so when no input buffer is free the frame is
        // neither queued nor retried. A len larger than the buffer's capacity makes put throw
        // BufferOverflowException, which is not caught here.
        int index = mMainDecoder.dequeueInputBuffer(0);
        if (index >= 0) {
            ByteBuffer buf = mMainInputBuffers[index];
            buf.clear();
            buf.put(nal, 0, len);
            mMainDecoder.queueInputBuffer(index, 0, len, System.currentTimeMillis(), 0);
        }
        index = 0;
        // Setting index to 0 enters the loop. Each pass waits up to 10000 microseconds and renders
        // any decoded buffer to the surface. The loop ends at the first negative result, so
        // mDecErrCnt rises at most once per call. Example: at a count of 14, a call that yields no
        // frame raises it to 15, which returns -1 and resets the count to 0.
        while (index >= 0) {
            index = mMainDecoder.dequeueOutputBuffer(mMainInfo, 10000);
            if (index >= 0) {
                mMainDecoder.releaseOutputBuffer(index, true);
                mDecErrCnt--;
            } else if (index == -3) {
                mMainOutputBuffers = mMainDecoder.getOutputBuffers();
                mDecErrCnt--;
            } else if (index == -2) {
                mMainFormat = mMainDecoder.getOutputFormat();
                mDecErrCnt--;
            } else {
                if (mDecErrCnt < 0) {
                    mDecErrCnt = 0;
                }
                mDecErrCnt++;
            }
        }
        if (mDecErrCnt >= 15) {
            Log.d(TAG, "yyy Simple Decoder error: cnt = " + mDecErrCnt);
            mDecErrCnt = 0;
            return -1;
        }
        return 0;
    }

    /**
     * Registers the shared people callback on the holder; mSurface is set only when surfaceCreated
     * fires. A null holder throws NullPointerException at the log call.
     */
    public static void setPeopleSurfaceHolder(SurfaceHolder hdmiInPreview) {
        Log.d(TAG, "-----setPeopleSurfaceHolder(SurfaceHolder hdmiInPreview)++++ " + hdmiInPreview.getSurface() + " holder:"+hdmiInPreview);
        mPeopleSH = hdmiInPreview;
        mPeopleSH.addCallback(PeopleSurfaceHolderCB);


    }

    public static void setPeopleSurfaceView(SurfaceView sv) {
        Log.d(TAG, "-----setPeopleSurfaceView(SurfaceView sv)++++\n");
        mPeopleSV = sv;
    }


    public static SurfaceView mPeopleSV; 
    private static SurfaceHolder mPeopleSH; 
    /**
     * The callback only records the surface and the destroyed flag. Tearing down and rebuilding
     * the decoder is left to decodeH264Frame, and surfaceChanged does not trigger a rebuild.
     */
    public static SurfaceHolder.Callback PeopleSurfaceHolderCB = new SurfaceHolder.Callback(){

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Log.d(TAG, "--yyy ppp---------surfaceCreated--------------" );
            synchronized (MediaCodecSimpleDecoder.class) {
            mSurface = holder.getSurface(); 
                    mSurfaceDestroyed = false;
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Log.d(TAG, "--------yyy ppp---surfaceChanged--------------" + holder.getSurface());
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.d(TAG, "--------yyy ppp---surfaceDestroyed--------------");
            synchronized (MediaCodecSimpleDecoder.class) {
            mSurfaceDestroyed = true;
            }
        }


    };
}
