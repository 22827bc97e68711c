/*
 * Image editing screen opened for a result, either with a bitmap passed through a static field or
 * with a file path. getBitmap reads the launch type from the intent and either returns the static
 * bitmap or decodes the file, downsampled to fit about 1024 pixels per side. The editing callbacks
 * forward to mImgView for mode switching, undo, clip, rotate, text and pen colour. onDoneClick
 * renders the edit. For an IM launch it offers to save and forward the JPEG; otherwise it returns
 * a path to the caller, which can also read the static bitmap through getPhotoEditBmp.
 */
package com.briroza.platform.common.imageedit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.jallaza.base.route.IMRouter;
import com.jallaza.imgedit.core.IMGMode;
import com.jallaza.imgedit.core.IMGText;
import com.jallaza.imgedit.core.file.IMGDecoder;
import com.jallaza.imgedit.core.file.IMGFileDecoder;
import com.jallaza.imgedit.core.util.IMGUtils;
import com.briroza.platform.common.R;
import com.briroza.platform.common.constants.FileConfig;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.XLog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import commondialog.CommonDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 图片编辑主页
 */
public class IMGEditActivity extends IMGEditBaseActivity {

    /**
     * Type 0 is a bitmap from startFromBitmap and 1 a file path from startFromPath; a missing
     * extra reads as -1 in getBitmap.
     */
    public static final String EXTRA_IMAGE_TYPE = "IMAGE_TYPE";
    public static final String EXTRA_IMAGE_PATH = "IMAGE_PATH";
    public static final  String EXTRA_IMAGE_SAVE_PATH = "IMAGE_SAVE_PATH";
    public static final String EXTRA_IS_FROMIM="IMAGE_FROM_IM";

    /**
     * 最大分辨率(宽*高)，
     * 图片超过该分辨率会被缩小
     */
    private static final int MAX_WIDTH = 1024;
    private static final int MAX_HEIGHT = 1024;

    /**
     * Static, so it outlives the activity and is shared by every instance. It is set by
     * startFromBitmap, cleared on path or untyped launches, and replaced with the rendered edit on
     * a non-IM done.
     */
    private static Bitmap mPhotoBmp;
    private boolean isFromIM=false;

    /**
     * The bitmap travels through the static field, not the intent, so it must stay set until this
     * activity calls getBitmap.
     */
    public static void startFromBitmap(Activity activity, Bitmap bmp, int requestCode,boolean isFromIm) {
        mPhotoBmp = bmp;
        Intent intent = new Intent(activity, IMGEditActivity.class);
        intent.putExtra(EXTRA_IMAGE_TYPE, 0);
        intent.putExtra(EXTRA_IS_FROMIM,isFromIm);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startFromPath(Activity activity, String path, int requestCode,boolean isFromIm) {
        Intent intent = new Intent(activity, IMGEditActivity.class);
        intent.putExtra(EXTRA_IMAGE_TYPE, 1);
        intent.putExtra(EXTRA_IMAGE_PATH, path);
        intent.putExtra(EXTRA_IS_FROMIM,isFromIm);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public Bitmap getBitmap() {
        Intent intent = getIntent();
        if (intent == null) {
            return null;
        }

        int type = intent.getIntExtra(EXTRA_IMAGE_TYPE, -1);
        Bitmap bmp = null;
        if (type == -1) {
            mPhotoBmp = null;
            return null;
        } else if (type == 0) {
            // The shared bitmap is returned as is, without decoding.
            isFromIM= intent.getBooleanExtra(EXTRA_IS_FROMIM,false);
            return mPhotoBmp;
        }
        isFromIM= intent.getBooleanExtra(EXTRA_IS_FROMIM,false);

        IMGDecoder decoder = null;
        String path = null;
        if (type == 1) {
            mPhotoBmp = null;
            path = intent.getStringExtra(EXTRA_IMAGE_PATH);
        }
        if (!TextUtils.isEmpty(path)) {
            decoder = new IMGFileDecoder(path);
        }
        if (decoder == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // The first pass only fills outWidth and outHeight without allocating pixels, so its bmp
        // is not used.
        options.inJustDecodeBounds = true;
        bmp = decoder.decode(options);
        // For a 3000x2000 image, the width ratio rounds 2.93 to 3 and the height ratio rounds 1.95
        // to 2. Each ratio goes through IMGUtils.inSampleSize, and the larger result is kept.
        if (options.outWidth > MAX_WIDTH) {
            options.inSampleSize = IMGUtils.inSampleSize(Math.round(
                    options.outWidth * 1.0f / MAX_WIDTH));
        }
        if (options.outHeight > MAX_HEIGHT) {
            options.inSampleSize = Math.max(options.inSampleSize,
                    IMGUtils.inSampleSize(Math.round(
                            options.outHeight * 1.0f / MAX_HEIGHT)));
        }
        // The second pass decodes the pixels with the chosen sample size; a failed decode returns
        // null.
        options.inJustDecodeBounds = false;
        bmp = decoder.decode(options);
        if (bmp == null) {
            return null;
        }
        return bmp;
    }

    @Override
    public void onCreated() {

    }

    @Override
    public void onText(IMGText text) {
        mImgView.addStickerText(text);
    }


    /**
     * Clicking the active mode again switches to NONE. Entering CLIP also switches the operation
     * panel with setOpDisplay(1).
     */
    @Override
    public void onModeClick(IMGMode mode) {
        if (mImgView.getMode() == mode) {
            mode = IMGMode.NONE;
        }
        mImgView.setMode(mode);
        updateModeUI();

        if (mode == IMGMode.CLIP) {// 填充比例界面
            setOpDisplay(1);
        }
    }

    /**
     * Undo acts only in DOODLE and MOSAIC modes; other modes ignore it.
     */
    @Override
    public void onUndoClick() {
        IMGMode mode = mImgView.getMode();
        if (mode == IMGMode.DOODLE) {
            mImgView.undoDoodle();
        } else if (mode == IMGMode.MOSAIC) {
            mImgView.undoMosaic();
        }
    }

    @Override
    public void onCancelClick() {
        finish();
    }

    @Override
    public void onDoneClick() {
        String fileName = null;
        File file = new File(FileConfig.getFilePicturePath());
        if (!file.exists()) {
            file.mkdirs();
        }
        // Timestamps have one-second resolution, so two saves within the same second share a name
        // and the later write replaces the earlier file.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss");

        String time = format.format(new Date());
        fileName = new File(file, "geely_" + time + ".jpeg").getAbsolutePath();
        if(isFromIM){
            // The sheet has one entry, so only position 0 acts. It saves the rendered image to the
            // timestamped path, forwards it through IMRouter and closes. A failed save shows a
            // toast and leaves the screen open.
            new CommonDialog.Builder(this).addSheet(R.string.send_to_colleague).createBottomLayout().setBottomSheetListener((position)->{
                if(position==0){
                    String imagePath = new File(file, "geely_" + time + ".jpeg").getAbsolutePath();
                    boolean saveSuccess=saveImg(imagePath);
                    if(!saveSuccess){
                        ToastUtils.showToast(getString(R.string.save_pic_fail));
                        return;
                    }
                    IMRouter.forwardImage(this,imagePath);
                    finish();
                }
            }).show();
        }else{

            // fileName was just assigned, so this branch returns RESULT_OK unless the save fails.
            if (!TextUtils.isEmpty(fileName)) {
                // Null means a path launch, so the rendered image is written to fileName. For a
                // bitmap launch nothing is written; the rendered bitmap replaces mPhotoBmp for the
                // caller to read through getPhotoEditBmp, while fileName is still returned.
                if (mPhotoBmp == null) {
                    if (!saveImg(fileName)) {
                        ToastUtils.showToast(getString(R.string.save_pic_fail));
                        return;
                    }
                } else {
                    mPhotoBmp = mImgView.saveBitmap();
                }
                Intent intent = new Intent();
                intent.putExtra(EXTRA_IMAGE_SAVE_PATH, fileName);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        }

    }

    /**
     * Returns false for an empty name, a null rendered bitmap, a file that cannot be opened, or a
     * failed compression.
     * The image is written as JPEG at quality 100.
     */
    private boolean saveImg(String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            Bitmap bitmap = mImgView.saveBitmap();
            if (bitmap != null) {
                FileOutputStream outStream = null;
                try {
                    // The stream is closed in finally whether or not compression succeeds; a close
                    // error is only logged and does not change the returned value.
                    outStream = new FileOutputStream(fileName);
                    return bitmap.compress(Bitmap.CompressFormat.JPEG,
                            100, outStream);
                } catch (FileNotFoundException e) {
                    XLog.e(e);
                } finally {
                    if (outStream != null) {
                        try {
                            outStream.close();
                        } catch (IOException e) {
                            XLog.e(e);
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * After cancel or done, the panel returns to display 0 unless the view is still in CLIP mode.
     */
    @Override
    public void onCancelClipClick() {
        mImgView.cancelClip();
        setOpDisplay(mImgView.getMode() == IMGMode.CLIP ? 1 : 0);
    }

    @Override
    public void onDoneClipClick() {
        mImgView.doClip();
        setOpDisplay(mImgView.getMode() == IMGMode.CLIP ? 1 : 0);
    }

    @Override
    public void onResetClipClick() {
        mImgView.resetClip();
    }

    @Override
    public void onRotateClipClick() {
        mImgView.doRotate();
    }

    /**
     * Runs the base click handling first, then reports the click to the Sensors analytics SDK.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        super.onClick(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onColorChanged(int checkedColor) {
        mImgView.setPenColor(checkedColor);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns the static bitmap. It holds the bitmap passed to startFromBitmap, the rendered edit
     * after a non-IM done, or null after a path launch.
     */
    public static Bitmap getPhotoEditBmp() {
        return mPhotoBmp;
    }
}
