/*
 * Drives a CameraView for the small-video screen: it takes pictures, switches between the front
 * and back lenses, starts and stops video capture, and forwards the results to RecorderPresenter.
 * A camera callback sends decoded photos to the presenter, mirrored for the front lens, together
 * with the last snapped device angle. The same callback sends finished video files, or a fixed
 * error message, to the presenter. An OrientationEventListener created in the constructor keeps
 * mAngle at 0, 90, 180 or 270 degrees while capture runs. startCameraCapture enables that listener
 * and stopCameraCapture disables it again.
 */
package com.jallaza.im.ui.smallvideo.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.util.Log;
import android.view.OrientationEventListener;

import com.jallaza.im.R;
import com.jallaza.im.ui.smallvideo.RecorderPresenter;
import com.google.android.cameraview.CameraView;
import com.google.android.cameraview.RecordError;
import com.google.android.cameraview.VideoInfo;
import com.briroza.platform.framework.utils.XLog;

import java.io.File;

/**
 * 录像view
 */
public class RecorderHolder {
    private static final String TAG = "RecorderHolder";
    private RecorderPresenter mPresenter;
    private Activity mActivity;
    private CameraView mCamera;
    private OrientationEventListener mOrientationListener;

    /**旋转角度*/
    private int mAngle;
    /**
     * Guards startRecording and stopRecording so that video capture and the presenter timer start
     * only once per recording.
     */
    private boolean isRecording;

    public RecorderHolder(Activity activity, CameraView camera, RecorderPresenter presenter) {
        this.mActivity = activity;
        this.mCamera = camera;
        this.mPresenter = presenter;
        // Both setups must run here because startCameraCapture and stopCameraCapture use
        // mOrientationListener without a null check.
        initCamera();
        initOrientation(mActivity);
    }

    private void initCamera(){
        mCamera.addCallback(new CameraView.Callback() {
            @Override
            public void onPictureTaken(CameraView cameraView, byte[] data) {
                super.onPictureTaken(cameraView, data);
                showPic(data);
            }

            @Override
            public void onVideoCompleted(VideoInfo videoInfo) {
                super.onVideoCompleted(videoInfo);
                File file = videoInfo.getPath();
                // The presenter receives the recorded file exactly as the camera library reports
                // it.
                mPresenter.setVideoFile(file);
                XLog.d(TAG,"==VideoInfo="+videoInfo.getPath());
            }

            @Override
            public void onVideoError(RecordError error) {
                super.onVideoError(error);
                // Every recording error is reported with the same string resource, whatever the
                // RecordError holds.
                mPresenter.recordError(R.string.qrcode_unknown_error);
            }
        });
    }

    /**
     * 显示图片
     * @param originBitmap
     */
    private void showPic(byte[] originBitmap) {
        // decodeByteArray returns null for bytes it cannot decode, and then nothing reaches the
        // presenter.
        Bitmap bitmap = BitmapFactory.decodeByteArray(originBitmap,0,originBitmap.length);
        int facing = mCamera.getFacing();

        if (bitmap != null && facing == CameraView.FACING_FRONT) {
            Matrix matrix = new Matrix();
            matrix.postScale(-1, 1);   //镜像水平翻转
            // Builds a new mirrored bitmap with filtering enabled; photos from the back lens skip
            // this step.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        if (bitmap != null) {
            // Passes whatever snapped angle the orientation listener held when the picture
            // callback ran.
            mPresenter.setPictureBitmap(bitmap,mAngle);
        }
    }

    /**拍照*/
    public void captureImage() {
        mCamera.takePicture();
    }

    /**切换镜头*/
    public void switchCamera() {
        int facing = mCamera.getFacing();
        mCamera.setFacing(facing == CameraView.FACING_FRONT ?
                CameraView.FACING_BACK : CameraView.FACING_FRONT);
    }

    /**
     * 启动相机采集
     */
    public void startCameraCapture() {
        try{
            mCamera.start();
        }catch (Exception e){
            Log.e(TAG,"start camera fail",e);
        }
        // The listener is enabled even if start threw, and only when the device can report
        // orientation.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        }
    }

    /**
     * 停止相机采集
     */
    public void stopCameraCapture() {
        try{
            mCamera.stop();
        }catch (Exception e){
            Log.e(TAG,"stop camera fail",e);
        }
        mOrientationListener.disable();
    }

    /**开始录制*/
    public void startRecording() {
        if (!isRecording) {
            mCamera.startCaptureVideo();
            // The presenter timer starts together with capture and is stopped in stopRecording.
            mPresenter.timer();
            isRecording = true;
        }
    }

    /**停止录制*/
    public void stopRecording() {
        if (isRecording) {
            mCamera.stopCaptureVideo();
            isRecording = false;
        }
        // stopTimer is called even when no recording is active.
        mPresenter.stopTimer();
    }

    /**获取视频时长*/
    public Long getVideoDuration(String dataSource){
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        try {
            retr.setDataSource(dataSource);
            String sDuration = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The metadata duration is in milliseconds, and integer division truncates it to whole
            // seconds: "12500" gives 12, and a missing value gives 0.
            return sDuration == null ? 0 : Long.parseLong(sDuration) / 1000;
        } finally {
            try {
                // release runs on both the success and the failure path; its own exceptions are
                // only logged, so they neither replace the returned value nor hide the original
                // exception.
                retr.release();
            } catch (Exception e) {
                Log.e(TAG, "release retriever fail", e);
            }
        }
    }

    private void initOrientation(Context context) {
        mOrientationListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (rotation == ORIENTATION_UNKNOWN) {
                    return;
                }
                // 只检测是否有四个角度的改变
                if (rotation > 350 || rotation < 10) {
                    rotation = 0;
                } else if (rotation > 80 && rotation < 100) {
                    rotation = 90;
                } else if (rotation > 170 && rotation < 190) {
                    rotation = 180;
                } else if (rotation > 260 && rotation < 280) {
                    rotation = 270;
                } else {
                    rotation = mAngle;
                }
                mAngle = rotation;
            }
        };
    }

}
