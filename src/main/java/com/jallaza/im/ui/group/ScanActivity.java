/*
 * QR code scanner screen that decodes codes either from the live camera in ScannerView or from an
 * image picked in the gallery. Both paths hand the raw and parsed results to a new ScanUtil's
 * resolve. The activity registers for camera use at low priority through AudioCameraObservable and
 * closes when that use is interrupted. The scanner view is resumed and paused with the activity,
 * and onDestroy unsubscribes and dismisses the dialog held by DialogUtils.
 */
package com.jallaza.im.ui.group;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.BasePresenter;
import com.jallaza.im.common.utils.ScanUtil;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.briroza.platform.common.R;
import com.briroza.platform.framework.manager.audiocamera.AudioCameraCallback;
import com.briroza.platform.framework.manager.audiocamera.AudioCameraObservable;
import com.briroza.platform.framework.manager.audiocamera.AudioCameraPriority;
import com.briroza.platform.framework.manager.audiocamera.AudioCameraType;
import com.briroza.platform.framework.utils.DialogUtils;
import com.briroza.platform.framework.utils.XLog;
import com.mylhyl.zxing.scanner.OnScannerCompletionListener;
import com.mylhyl.zxing.scanner.ScannerOptions;
import com.mylhyl.zxing.scanner.ScannerView;
import com.mylhyl.zxing.scanner.decode.QRDecode;

public class ScanActivity extends BaseActivity {

    private ScannerView scannerView;
    private ImageView back;
    private TextView photo;
    private static final int REQUEST_GALLERY = 102;
    private static final String TAG = "ScanActivity";
    private AudioCameraObservable mAudioCameraObservable;

    public static final void start(Context context) {
        context.startActivity(new Intent(context, ScanActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before any content is set, so it comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        initStatus0();
        // Full screen, with the screen kept on while the scanner runs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_capture);
        back = findViewById(R.id.common_top_left);
        scannerView = findViewById(R.id.scanner_view);
        config();
        back.setOnClickListener(v -> finish());
        photo = findViewById(R.id.common_top_text_right);
        photo.setText(R.string.gallery);
        photo.setOnClickListener(v -> toGallery());
        // Each live result builds a fresh ScanUtil bound to this activity.
        scannerView.setOnScannerCompletionListener((rawResult, parsedResult, barcode) ->
                new ScanUtil(ScanActivity.this).resolve(rawResult, parsedResult));
        checkCamera();
    }

    private void config() {
        ScannerOptions.Builder builder = new ScannerOptions.Builder();
        builder.setFrameCornerColor(Color.WHITE);
        builder.setLaserStyle(ScannerOptions.LaserStyle.RES_LINE, R.drawable.scan_line);
        builder.setTipText(getString(R.string.scan_text));
        scannerView.setScannerOptions(builder.build());
    }

    private void checkCamera(){
        // The subscription is kept so onDestroy can unsubscribe. Only an interruption acts, by
        // finishing the activity; granted and denied do nothing here.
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
                    public void denied(String actionName) {
                    }
                });
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void onResume() {
        // The scanner view is resumed before the activity and paused before the activity's own
        // pause.
        scannerView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        scannerView.onPause();
        super.onPause();
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks return here, before the result data is read.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == REQUEST_GALLERY) {
            Uri uri = data.getData();
            XLog.d(TAG, "" + uri);
            if (uri != null) {
                // decodeQR takes a file path, so the gallery uri is resolved to one first; an
                // empty result shows the photo-error toast.
                String filePath = getRealFilePath(this, uri);
                if(!TextUtils.isEmpty(filePath)){
                    QRDecode.decodeQR(filePath, new OnScannerCompletionListener(){
                        @Override
                        public void onScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode) {
                            // Gallery images resolve through the same handler as live scans.
                            new ScanUtil(ScanActivity.this).resolve(rawResult, parsedResult);
                        }
                    });
                } else {
                    Toast.makeText(this, getResources().getString(R.string.scan_photo_error), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, getResources().getString(R.string.scan_photo_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public String getRealFilePath(final Context context, final Uri uri) {
        if (null == uri)
            return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    // getColumnIndex returns -1 when the column is absent.
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was read.
                cursor.close();
            }
        }
        return data;
    }

    private void toGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    @Override
    public void onDestroy() {
        DialogUtils.getInstants().dismiss();
        if(mAudioCameraObservable != null){
            // Releases the camera registration made in checkCamera.
            mAudioCameraObservable.unsubscribe();
        }
        super.onDestroy();
    }
}
