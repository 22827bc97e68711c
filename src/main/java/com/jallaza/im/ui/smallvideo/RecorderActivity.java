/*
 * Full-screen capture screen where a tap on the record button takes a photo and a long press
 * records a short video; the user previews the result and it is returned to the caller as a file
 * path. Button gestures and camera controls are forwarded to RecorderHolder, while
 * RecorderPresenterImpl relays setVideoFile, setPictureBitmap and recordError to this activity and
 * drives setProgress from its timer. The screen switches between a capture layout (videoStart) and
 * a preview layout (videoFinish). mBitmap and mVideoFile hold the pending result until doNext
 * returns it or cancel discards it.
 */
package com.jallaza.im.ui.smallvideo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallaza.base.BaseActivity;
import com.jallaza.im.R;
import com.jallaza.im.R2;
import com.jallaza.im.common.utils.BitmapUtil;
import com.jallaza.im.common.utils.FileAccessor;
import com.jallaza.im.ui.smallvideo.holder.RecorderHolder;
import com.jallaza.im.view.RecordedButton;
import com.google.android.cameraview.CameraView;
import com.briroza.platform.common.imageedit.IMGEditActivity;
import com.briroza.platform.common.utils.PermissionUtil;
import com.briroza.platform.framework.utils.XLog;
import com.briroza.platform.framework.widget.video.GeelyVideoView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;

import java.io.File;

/**
 * 拍摄短视频
 */
public class RecorderActivity extends BaseActivity<RecorderPresenter> implements RecorderPresenter.RecorderView {
    private static final String TAG = RecorderActivity.class.getSimpleName();

    /**
     * Result extra keys read by the caller; doNext always puts all three, and the kind of media
     * that was not produced keeps its initial value.
     */
    public final static String PICTURE_KEY = "picture_path";
    /**
     * Request code for the image editor, matched again in onActivityResult.
     */
    private final static int editCode = 1;
    public final static String VIDEO_KEY = "video_path";
    public final static String VIDEO_DURATION_KEY = "video_duration";

    @BindView(R2.id.camera)
    CameraView camera;
    @BindView(R2.id.iv_back)
    ImageView ivBack;
    @BindView(R2.id.rb_start)
    RecordedButton rbStart;
    @BindView(R2.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R2.id.iv_next)
    ImageView ivNext;
    @BindView(R2.id.tv_tip)
    TextView tvTip;
    @BindView(R2.id.iv_switch_camera)
    ImageView ivSwitchCamera;
    @BindView(R2.id.iv_pre_picture)
    ImageView ivPrePicture;
    @BindView(R2.id.video_player)
    GeelyVideoView videoPlayer;
    @BindView(R2.id.iv_to_edit)
    ImageView ivToEdit;

    private GSYVideoOptionBuilder gsyVideoOptionBuilder;
    private RecorderPresenter mPresenter;
    /**
     * Latest timer value in the same units as the button's max of 11000; the presenter adds 100
     * per 100 ms tick, so it roughly tracks milliseconds recorded.
     */
    private float mProgress;
    private File mVideoFile;
    private Bitmap mBitmap;
    private int mAngle;
    private boolean isRecordOver; //录制是否已结束
    private RecorderHolder recorderHolder;

    /**
     * The caller must handle onActivityResult for this requestCode to read PICTURE_KEY, VIDEO_KEY
     * and VIDEO_DURATION_KEY.
     */
    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, RecorderActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_recorder);
        initStatus0();
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        recorderHolder = new RecorderHolder(this, camera, mPresenter);
        ivBack.setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        ivSwitchCamera.setOnClickListener(v -> {
            switchCamera();//切换前后摄像头
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        ivNext.setOnClickListener(v -> {
            doNext();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        ivCancel.setOnClickListener(v -> {
            cancel();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Progress ceiling for the record button, on the same scale as the 100-per-tick presenter
        // timer, so about 110 ticks fill it.
        rbStart.setMax(11000);
        rbStart.setOnGestureListener(new RecordedButton.OnGestureListener() {
            @Override
            public void onLongClick() {
                // Back is disabled while recording and is enabled again only by videoStart, which
                // runs on cancel or on a record error.
                ivBack.setEnabled(false);
                startRecording();
            }

            @Override
            public void onClick() {
                captureImage();
            }

            @Override
            public void onOver() {
                // Set before stopping so that onPause and onResume leave the camera alone while
                // the preview is shown.
                isRecordOver = true;
                stopRecording();
            }
        });
        ivToEdit.setOnClickListener(v -> {
            // Edits whatever the preview currently shows; the edited bitmap comes back through
            // onActivityResult with editCode.
            IMGEditActivity.startFromBitmap(
                    RecorderActivity.this, getBitmap(ivPrePicture.getDrawable()), editCode, false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * 取消录制或照片
     */
    private void cancel() {
        // Resets the flag so that later lifecycle callbacks manage the camera again, then restores
        // the capture layout and discards both pending results.
        isRecordOver = false;
        stopPlay();
        videoStart();
        deleteBitmap();
        deleteVideo();
    }

    /**
     * Renders the drawable into a new bitmap of its intrinsic size, using ARGB_8888 when it may
     * contain transparency and RGB_565 when it is opaque; Bitmap.createBitmap throws if either
     * dimension is zero or less.
     */
    private Bitmap getBitmap(Drawable mDrawable) {
        Bitmap bitmap = Bitmap.createBitmap(mDrawable.getIntrinsicWidth(),
                mDrawable.getIntrinsicHeight(),
                mDrawable.getOpacity() != PixelFormat.OPAQUE ?
                        Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
        mDrawable.draw(canvas);
        return bitmap;
    }

    @Override
    public void captureImage() {
        recorderHolder.captureImage();
    }

    /**
     * 停止录制
     */
    private void stopRecording() {
        recorderHolder.stopRecording();
    }

    private void startRecording() {
        recorderHolder.startRecording();
    }

    private void switchCamera() {
        recorderHolder.switchCamera();
    }

    /**
     * 打开摄像头
     */
    private void startCameraCapture() {
        // Probes the camera first, so a missing permission or a busy camera leads to the
        // permission dialog instead of a failed start.
        if (cameraIsCanUse()) {
            recorderHolder.startCameraCapture();
        } else {
            PermissionUtil.showPermissionDialog(this, getString(R.string.permission_open_camera));
        }
    }

    /**
     * 关闭摄像头
     */
    private void stopCameraCapture() {
        recorderHolder.stopCameraCapture();
    }

    /**
     * Capture layout: shows the camera and the capture controls, resets the button progress to 0,
     * and hides every preview control.
     */
    private void videoStart() {
        videoPlayer.setVisibility(View.GONE);
        camera.setVisibility(View.VISIBLE);
        rbStart.setProgress(0f);
        ivBack.setEnabled(true);
        ivBack.setVisibility(View.VISIBLE);
        rbStart.setVisibility(View.VISIBLE);
        tvTip.setVisibility(View.VISIBLE);
        ivSwitchCamera.setVisibility(View.VISIBLE);
        ivCancel.setVisibility(View.GONE);
        ivNext.setVisibility(View.GONE);
        ivPrePicture.setVisibility(View.GONE);
        ivToEdit.setVisibility(View.GONE);
    }

    /**
     * Preview layout: hides the camera and capture controls and shows only cancel and next;
     * callers then show the player or the picture.
     */
    private void videoFinish() {
        rbStart.closeButton();
        camera.setVisibility(View.GONE);
        ivSwitchCamera.setVisibility(View.GONE);
        ivBack.setVisibility(View.GONE);
        rbStart.setVisibility(View.GONE);
        tvTip.setVisibility(View.GONE);
        ivCancel.setVisibility(View.VISIBLE);
        ivNext.setVisibility(View.VISIBLE);
    }

    /**
     * 删除bitmap
     */
    private void deleteBitmap() {
        // The null check keeps repeated calls harmless, and the isRecycled check avoids recycling
        // the same bitmap twice.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    /**
     * 删除视频
     */
    private void deleteVideo() {
        // Deletes the recorded file, passes its path to BitmapUtil.scanFile, and clears the field
        // so a later doNext or cancel ignores it.
        if (mVideoFile != null) {
            FileAccessor.delFile(mVideoFile.getAbsolutePath());
            BitmapUtil.scanFile(mVideoFile, mVideoFile.getPath());
            mVideoFile = null;
        }
    }

    /**
     * A photo takes priority over a video: if a bitmap is pending, it is saved with its rotation
     * angle and both pending results are dropped; otherwise the video path is returned.
     */
    private void doNext() {
        String filePath = "";
        String videoPath = "";
        long videoDuration = 0;
        if (mBitmap != null) {//发送图片
            filePath = BitmapUtil.saveBitmapToSDCard(mBitmap, mAngle, false);
            deleteBitmap();
            deleteVideo();
        } else if (mVideoFile != null) {
            videoPath = mVideoFile.getAbsolutePath();
            // The holder's value is multiplied by 1000; for example, 5 becomes 5000.
            videoDuration = recorderHolder.getVideoDuration(videoPath) * 1000L;
            BitmapUtil.scanFile(mVideoFile, mVideoFile.getPath());
        }
        // Reuses the launching intent as the result data, then finishes with RESULT_OK.
        Intent intent = getIntent();
        intent.putExtra(PICTURE_KEY, filePath);
        intent.putExtra(VIDEO_KEY, videoPath);
        //文件时长 单位：毫秒
        intent.putExtra(VIDEO_DURATION_KEY, videoDuration);

        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected RecorderPresenter initPresenter() {
        mPresenter = new RecorderPresenterImpl();
        return mPresenter;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_finish_vertical_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped after a recording ends so that returning from the background keeps the preview
        // instead of reopening the camera.
        if (!isRecordOver)
            startCameraCapture();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!isRecordOver)
            stopCameraCapture();
    }

    /**
     * Releases the bitmap, the camera and every player instance held by GSYVideoManager.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        deleteBitmap();
        stopCameraCapture();
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void setProgress(final float progress) {
        // Stored so setVideoFile can reject recordings that are too short.
        mProgress = progress;
        rbStart.setProgress(progress);
    }

    @Override
    public void setVideoFile(File videoFile) {
        mVideoFile = videoFile;
        // Anything under 1000 counts as too short: for example, after 9 ticks mProgress is 900, so
        // the recording is cancelled and the file deleted, while 10 ticks give 1000 and the video
        // is kept.
        if (mProgress < 1000) {
            cancel();
            Toast.makeText(this, "录制时间太短", Toast.LENGTH_SHORT).show();
        } else {
            videoFinish();
            playVideo();
        }
    }

    /**
     * 播放视频
     */
    private void playVideo() {
        if (mVideoFile != null) {
            videoPlayer.setVisibility(View.VISIBLE);
            // Loops the local recording with touch gestures and the Wi-Fi tip turned off.
            gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
            gsyVideoOptionBuilder
                    .setIsTouchWiget(false)
                    .setUrl(mVideoFile.getAbsolutePath())
                    .setCacheWithPlay(true)
                    .setNeedShowWifiTip(false)
                    .setLooping(true)
                    .build(videoPlayer);
            videoPlayer.hideController();
            videoPlayer.playAndStop();
        }
    }

    private void stopPlay() {
        // 2: 播放中
        if (2 == videoPlayer.getCurrentState()) {
            videoPlayer.playAndStop();
        }
    }

    @Override
    public void recordError(@StringRes int msg) {
        // Shows the error, resets the UI to the capture layout and discards any partial photo or
        // video.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        rbStart.closeButton();
        videoStart();
        deleteBitmap();
        deleteVideo();
    }

    @Override
    public void setPictureBitmap(Bitmap bitmap, int angle) {
        // The angle is kept for doNext, which passes it to BitmapUtil.saveBitmapToSDCard.
        mBitmap = bitmap;
        mAngle = angle;
        videoFinish();
        ivToEdit.setVisibility(View.VISIBLE);
        ivPrePicture.setVisibility(View.VISIBLE);
        ivPrePicture.setImageBitmap(mBitmap);
    }

    /**
     * Returns true only if the default camera can be opened and its parameters read back and set
     * again; any exception, including a null result from Camera.open on a device without a back
     * camera, yields false.
     */
    public boolean cameraIsCanUse() {
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCanUse = false;
        }
        // The probe camera is always released so the real capture can open it afterwards; a
        // failure during release is logged but does not change the result.
        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                XLog.e(TAG, e);
                return isCanUse;
            }
        }
        return isCanUse;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case editCode:
                    // Replaces the pending photo with the edited one, so doNext then saves the
                    // edited image.
                    mBitmap = IMGEditActivity.getPhotoEditBmp();
                    ivPrePicture.setImageBitmap(mBitmap);
                    break;
                default:
                    break;
            }
        }
    }
}
