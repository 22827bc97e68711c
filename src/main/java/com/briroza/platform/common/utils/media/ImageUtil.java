/*
 * Decodes a picked picture at reduced size and writes it out, either as a temporary copy renamed
 * to the MD5 of its own content, or as a JPEG thumbnail beside the original. Both paths share
 * decode, which subsamples by a power of two, and write, which compresses and then recycles the
 * bitmap.
 */
package com.briroza.platform.common.utils.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.briroza.platform.common.utils.aes.MD5;
import com.briroza.platform.common.utils.storage.StorageType;
import com.briroza.platform.common.utils.storage.StorageUtil;
import com.briroza.platform.framework.utils.XLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Scaled copies and thumbnails of picked pictures.
 */
public class ImageUtil {
    private static final String TAG = "ImageUtil";
    private static final int MAX_SIDE = 1280;
    private static final int THUMB_SIDE = 256;
    private static final int QUALITY = 80;

    /**
     * A copy scaled down to 1280 pixels on the long side, named by the MD5 of its content, in the
     * temporary folder. The mime type picks PNG for "image/png", JPEG otherwise. Null when the
     * picture can't be read or written.
     */
    public static File getScaledImageFileWithMD5(File imageFile, String mimeType) {
        // Only power-of-two subsampling is applied, so a 4000-pixel side decodes at 2000, not
        // 1280.
        Bitmap bitmap = decode(imageFile, MAX_SIDE);
        if (bitmap == null) {
            return null;
        }
        boolean png = "image/png".equalsIgnoreCase(mimeType);
        File temp = new File(StorageUtil.getWritePath("scaled_" + System.nanoTime(), StorageType.TYPE_TEMP));
        if (!write(bitmap, temp, png)) {
            return null;
        }
        // Naming by content maps the same picture picked twice to one file; an existing target is
        // reused and the temporary copy deleted.
        String md5 = MD5.getMd5OfFile(temp);
        File target = new File(temp.getParentFile(), md5 + (png ? ".png" : ".jpg"));
        if (target.exists() || temp.renameTo(target)) {
            temp.delete();
            return target;
        }
        // When the rename fails, the file under its temporary name is returned instead.
        return temp;
    }

    /**
     * Writes a small JPEG thumbnail next to the picture ("thumb_" + its name).
     */
    public static File makeThumbnail(Context context, File imageFile) {
        Bitmap bitmap = decode(imageFile, THUMB_SIDE);
        if (bitmap == null) {
            return null;
        }
        // Always written as JPEG, even when the name ends in another extension, such as
        // thumb_a.png.
        File thumb = new File(imageFile.getParentFile(), "thumb_" + imageFile.getName());
        return write(bitmap, thumb, false) ? thumb : null;
    }

    private static Bitmap decode(File file, int maxSide) {
        if (file == null || !file.isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int side = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // Stops once the halved side would fall below maxSide; for a 256 thumbnail, a 4000-pixel
        // side gives sample 8 and a 500-pixel decode.
        while (side / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    private static boolean write(Bitmap bitmap, File file, boolean png) {
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so QUALITY only affects JPEG output.
            return bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, QUALITY, out);
        } catch (IOException e) {
            XLog.e(TAG, e);
            return false;
        } finally {
            // The bitmap is recycled here whether compressing succeeds or not, so callers must not
            // use it after write.
            bitmap.recycle();
        }
    }
}
