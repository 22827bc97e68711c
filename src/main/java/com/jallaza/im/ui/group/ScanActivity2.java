/*
 * Runs a full-screen QR scanner. Decoded text, from the camera view or a gallery image, goes to
 * ScanUtil.resolve. The camera opens in onStart and closes in onStop. Spotting starts in onResume
 * and stops in onPause. The view is released in onDestroy. Camera use is registered with
 * AudioCameraObservable at low priority, and the screen closes when that use is interrupted.
 */
package com.jallaza.im.ui.group;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.BasePresenter;
import com.briroza.platform.common.R;
import com.briroza.platform.common.scan.scanBGA.QRCodeView;
import com.briroza.platform.common.scan.scanBGA.ZXingView;
import com.briroza.platform.framework.manager.audiocamera.AudioCameraCallback;
import com.briroza.platform.framework.manager.audiocamera.AudioCameraObservable;
import com.briroza.platform.framework.manager.audiocamera.AudioCameraPriority;
import com.briroza.platform.framework.manager.audiocamera.AudioCameraType;
import com.briroza.platform.framework.utils.FileUtils;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.XLog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import commondialog.CommonDialogUtil;

public class ScanActivity2 extends BaseActivity {
    /**
     * Request code that lets onActivityResult recognize the image picker's reply.
     */
    private static final int REQUEST_GALLERY = 0x66;
    private static final String TAG = "ScanActivity2";
    ZXingView scannerView;
    private AudioCameraObservable mAudioCameraObservable;

    public static void start(Context context) {
        Intent intent = new Intent(context, ScanActivity2.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        initStatus0();
        // Keeps the display on while the screen stays open for scanning.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_capture2);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        View statusBar = findViewById(R.id.scan_title_bar);
        ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
        // Gives the top bar placeholder the status bar's height so the controls sit below it.
        layoutParams.height = getStatusBarHeight();
        statusBar.setLayoutParams(layoutParams);
        findViewById(R.id.scan_back).setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(R.id.scan_photo).setOnClickListener(v -> {
            toGallery();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        scannerView = (ZXingView) findViewById(R.id.scanner_view);
        scannerView.setDelegate(new QRCodeView.Delegate() {
            @Override
            public void onScanQRCodeSuccess(String result) {
                XLog.i(TAG, "result:" + result);
                // Each decoded result gets its own ScanUtil, which decides what to do with the
                // text.
                ScanUtil scanUtil = new ScanUtil(ScanActivity2.this);
                scanUtil.resolve(result);
            }

            @Override
            public void onCameraAmbientBrightnessChanged(boolean isDark) {

            }

            @Override
            public void onScanQRCodeOpenCameraError() {
                // Camera failures are only logged; the screen stays open.
                XLog.e(TAG, "打开相机出错");
            }
        });
        // Registers camera use once the views exist; the handle is released in onDestroy.
        checkCamera();
    }

    @Override
    protected void onStart() {
        super.onStart();
        scannerView.startCamera();
        scannerView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        scannerView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        scannerView.onDestroy();
        // Guarded so destroy still works if registration never produced an observable.
        if (mAudioCameraObservable != null) {
            mAudioCameraObservable.unsubscribe();
        }
        // Closes any common dialog still attached to this activity so it does not outlive it.
        CommonDialogUtil.closeCommonDialog(ScanActivity2.this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        scannerView.startSpot();
        super.onResume();
    }

    @Override
    protected void onPause() {
        scannerView.stopSpot();
        super.onPause();
    }

    @Override
    public void showError(String s) {
        ToastUtils.showToast(s);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, and only the gallery request is handled.
        if (resultCode == RESULT_OK) {

            if (requestCode == REQUEST_GALLERY) {

                Uri uri = data.getData();
                XLog.i(TAG, "" + uri);
                if (uri != null) {
                    // Turns the picked content URI into a file path, because decodeQRCode takes a
                    // path; no path means a toast instead.
                    String imgPath = FileUtils.getRealFilePath(this, uri);
                    if (!TextUtils.isEmpty(imgPath)) {
                        scannerView.decodeQRCode(imgPath);
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.scan_photo_error), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, getResources().getString(R.string.scan_photo_error), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void toGallery() {
        // Opens the system picker over external image media.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    private void checkCamera() {
        mAudioCameraObservable = AudioCameraObservable.register(AudioCameraType.CAMERA, AudioCameraPriority.LOW_PRIORITY)
                .subscribe(new AudioCameraCallback() {
                    @Override
                    public void interrupted() {
                        finish();
                    }

                    @Override
                    public void granted() {

                    }

                    @Override
                    public void denied(String desc) {

                    }
                });
    }
}
