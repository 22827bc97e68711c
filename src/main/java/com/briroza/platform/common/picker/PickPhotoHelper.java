/*
 * Starts PickImageActivity for gallery or camera picks, with settings gathered in a
 * PickPhotoOption, always under request code 4, and routes the result back to the caller. Openers
 * store the result target in static fields (mPhotoMonitor for lists, mPhotoEmitter for a single
 * expression image), so only one pending pick is tracked and the latest opener wins. The
 * activity's onActivityResult must forward to onActivityResult here: local picks go out as
 * MediaInfo lists, while other results are compressed, thumbnailed and passed to
 * PreviewImageFromCameraActivity under request code 6. The public three-argument
 * onPickImageActivityResult lets callers parse a result themselves as a Pair instead.
 */
package com.briroza.platform.common.picker;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.briroza.platform.common.R;
import com.briroza.platform.common.picker.activity.PickImageActivity;
import com.briroza.platform.common.picker.activity.PreviewImageFromCameraActivity;
import com.briroza.platform.common.picker.model.MediaInfo;
import com.briroza.platform.common.picker.model.PhotoInfo;
import com.briroza.platform.common.picker.model.PickerContract;
import com.briroza.platform.common.utils.media.ImageUtil;
import com.briroza.platform.common.utils.storage.AttachmentStore;
import com.briroza.platform.common.utils.storage.StorageType;
import com.briroza.platform.common.utils.storage.StorageUtil;
import com.briroza.platform.framework.utils.StringUtils;

import io.reactivex.SingleEmitter;

import java.io.File;
import java.util.List;

public class PickPhotoHelper {
    /**
     * Default crop output width and height.
     */
    private static final int PORTRAIT_IMAGE_WIDTH = 720;
    public static final int PICK_IMAGE_COUNT = 9;
    /**
     * 500 * 1024 * 1024 = 524,288,000; the default maxSize for each option.
     */
    public static final int MAX_MEDIA_SIZE = 500 * 1024 * 1024;
    private static final String MIME_JPEG = "image/jpeg";
    /**
     * Static, so they outlive the activity that opened the picker; each is replaced by the next
     * opener that sets it.
     */
    private static PickerPhotoMonitor mPhotoMonitor;
    private static SingleEmitter<MediaInfo> mPhotoEmitter;

    /**
     * Default options: multi-select of up to 9 with images and videos both allowed, which leads to
     * PickImageActivity.start.
     */
    public static void openGallery(Activity context, PickerPhotoMonitor photoMonitor, boolean is_original) {
        mPhotoMonitor = photoMonitor;
        pickGallery(context, new PickPhotoOption(), is_original);
    }

    /**
     * justImg picks the image-only launcher; false sets justVedio and picks the video-only one,
     * and maxVideoSize becomes the size limit in either case.
     */
    public static void openGalleryOnly(Activity context, PickerPhotoMonitor photoMonitor, boolean is_original, int maxSize, int maxVideoSize, boolean justImg,boolean multiSelect) {
        mPhotoMonitor = photoMonitor;
        PickPhotoOption pickPhotoOption = new PickPhotoOption();
        pickPhotoOption.multiSelectMaxCount = maxSize;
        pickPhotoOption.multiSelect = multiSelect;
        pickPhotoOption.justImg = justImg;
        pickPhotoOption.justVedio = !justImg;
        pickPhotoOption.maxSize = maxVideoSize;
        pickGallery(context, pickPhotoOption, is_original);
    }

    /**
     * Leaves mPhotoMonitor as whatever an earlier opener stored, so results reach that monitor.
     */
    public static void openGallery(Activity context, int maxSize, boolean is_original) {
        PickPhotoOption pickPhotoOption = new PickPhotoOption();
        pickPhotoOption.multiSelectMaxCount = maxSize;
        pickPhotoOption.justImg = true;
        pickGallery(context, pickPhotoOption, is_original);
    }

    /**
     * Single-selection image pick whose result goes to the emitter; while it is pending, the
     * monitor is not called.
     */
    public static void openGalleryForExpression(Activity context, SingleEmitter<MediaInfo> emitter) {
        mPhotoEmitter = emitter;
        PickPhotoOption pickPhotoOption = new PickPhotoOption();
        pickPhotoOption.isForExpression = true;
        pickPhotoOption.multiSelect = false;
        pickPhotoOption.multiSelectMaxCount = 1;
        pickGallery(context, pickPhotoOption, false);
    }

    /**
     * Passes 2 as the source argument where gallery picks pass 1.
     */
    public static void openCamera(Activity context) {
        pickCamera(context, new PickPhotoOption());
    }

    public static void onActivityResult(Activity activity, int photoType, int resultCode, Intent data) {
        // Only request code 4 is handled; other codes are ignored.
        switch (photoType) {
            case 4:
                onPickImageActivityResult(activity, resultCode, data);
                break;
        }
    }

    /**
     * Returns null when the code is not 4, data is null, the result is not OK or the pick is not
     * local; otherwise returns (isOriginal, picked items).
     */
    public static Pair<Boolean, List<MediaInfo>> onPickImageActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 4) {
            return null;
        }
        if (data == null) {
            return null;
        } else {
            if (resultCode == Activity.RESULT_OK) {
                boolean fromLocal = data.getBooleanExtra("from_local", false);
                if (fromLocal) {
                    boolean isOriginal = data.getBooleanExtra("is_original", false);
                    List<MediaInfo> infos = PickerContract.getPhotos(data);
                    return new Pair<>(isOriginal, infos);
                }
            }
        }
        return null;
    }

    private static void pickGallery(Activity activity, PickPhotoOption option, boolean is_original) {
        if (activity == null) {
            return;
        }
        // The expression path skips the crop and type branches and passes false where the other
        // image launches pass true.
        if (option.isForExpression) {
            PickImageActivity.startForImage(activity, 4, 1, option.outputPath,
                    option.multiSelect, option.multiSelectMaxCount, false, false, 0, 0, is_original, true, option.maxSize);
            return;
        }
        if (!option.crop) {
            if (option.justImg) {
                PickImageActivity.startForImage(activity, 4, 1, option.outputPath,
                        option.multiSelect, option.multiSelectMaxCount, true, false, 0, 0, is_original, false, option.maxSize);
            } else if (option.justVedio) {
                PickImageActivity.startForVedio(activity, 4, 1, option.outputPath,
                        option.multiSelect, option.multiSelectMaxCount, true, false, 0, 0, is_original, false, option.maxSize);
            } else {
                PickImageActivity.start(activity, 4, 1, option.outputPath,
                        option.multiSelect, option.multiSelectMaxCount, true, false, 0, 0, is_original, option.maxSize);
            }
        } else {
            // Cropping forces single selection with a count of 1 and the crop output size.
            if (option.justImg) {
                PickImageActivity.startForImage(activity, 4, 1, option.outputPath,
                        false, 1, false, true, option.cropOutputImageWidth, option.cropOutputImageHeight, is_original, false, option.maxSize);
            } else {
                PickImageActivity.start(activity, 4, 1, option.outputPath,
                        false, 1, false, true, option.cropOutputImageWidth, option.cropOutputImageHeight, is_original, option.maxSize);
            }
        }
    }

    private static void pickCamera(Activity activity, PickPhotoOption option) {
        // Camera launches always pass a count of 1 and true for the original-image flag.
        if (!option.crop) {
            PickImageActivity.start(activity, 4, 2, option.outputPath,
                    option.multiSelect, 1, true, false, 0, 0, true, option.maxSize);
        } else {
            PickImageActivity.start(activity, 4, 2, option.outputPath,
                    false, 1, false, true, option.cropOutputImageWidth, option.cropOutputImageHeight, true, option.maxSize);
        }
    }

    private static void onPickImageActivityResult(Activity activity, int resultCode, Intent data) {
        if (data == null) {
            mPhotoEmitter = null;
            return;
        } else {
            if (resultCode == Activity.RESULT_OK) {
                boolean fromLocal = data.getBooleanExtra("from_local", false);
                // 从文件选取
                if (fromLocal) {
                    boolean isOriginal = data.getBooleanExtra("is_original", false);
                    List<MediaInfo> infos = PickerContract.getPhotos(data);
                    // The monitor gets the list only when no emitter is pending, so an expression
                    // pick never reaches a monitor.
                    if (mPhotoMonitor != null && mPhotoEmitter == null) {
                        mPhotoMonitor.emitPhotos(infos, isOriginal);
                    }
                    if (mPhotoEmitter != null) {
                        // The emitter succeeds only for exactly one PhotoInfo; otherwise it is
                        // dropped without a callback.
                        if (infos != null && infos.size() == 1 && infos.get(0) instanceof PhotoInfo) {
                            mPhotoEmitter.onSuccess(infos.get(0));
                        }
                        mPhotoEmitter = null;
                    }
                } else {
                    // Non-local results are compressed first; if that fails, no preview screen is
                    // started.
                    Intent newIntent = new Intent();
                    if (!handleImagePath(activity, newIntent, data)) return;
                    newIntent.setClass(activity, PreviewImageFromCameraActivity.class);
                    activity.startActivityForResult(newIntent, 6);
                }
            } else {
                // A cancelled result clears the emitter without signalling it.
                mPhotoEmitter = null;
            }
        }
    }

    private static boolean handleImagePath(Activity activity, Intent intent, Intent data) {
        // 对相册和拍照的结果一并处理
        String path = data.getStringExtra("file_path");
        // An empty or missing file_path shows an error toast and stops the flow.
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(activity,
                    R.string.picker_image_error,
                    Toast.LENGTH_LONG).show();
            return false;
        } else {
            File imgOrig = new File(path);
            // 将原始图片路径传递
            intent.putExtra("OrigImageFilePath", path);
            // 将压缩后的图片路径传递
            File compressedImage = ImageUtil.getScaledImageFileWithMD5(imgOrig, MIME_JPEG);
            // Here a missing from_local extra counts as true, so the original file is kept; only
            // an explicit false deletes it.
            boolean isIMGFromTP = data.getExtras().getBoolean("from_local", true);
            // 如果是又拍照得到的，删除原图片地址
            if (!isIMGFromTP) {
                AttachmentStore.delete(path);
            }
            if (compressedImage == null) {
                Toast.makeText(activity, R.string.picker_image_error, Toast.LENGTH_LONG).show();
                return false;
            }

            // The thumbnail is made from the compressed copy, whose path the preview receives as
            // ImageFilePath.
            ImageUtil.makeThumbnail(activity, compressedImage);
            intent.putExtra("ImageFilePath", compressedImage.getAbsolutePath());
        }
        return true;
    }

    /**
     * Launch settings with their defaults; each instance gets its own temp output path, named with
     * a random 32-character UUID plus .jpg.
     */
    private static class PickPhotoOption {
        private boolean justVedio;
        private boolean multiSelect = true;
        private int multiSelectMaxCount = PickPhotoHelper.PICK_IMAGE_COUNT;
        private boolean crop = false;
        private int cropOutputImageWidth = PORTRAIT_IMAGE_WIDTH;
        private int cropOutputImageHeight = PORTRAIT_IMAGE_WIDTH;
        private boolean justImg = false;
        private String outputPath = StorageUtil.getWritePath(
                StringUtils.get32UUID() + ".jpg", StorageType.TYPE_TEMP);
        private boolean isForExpression = false;
        private int maxSize = MAX_MEDIA_SIZE;
    }
}
