/*
 * Makes a JPEG copy whose longer side is at most MAX_SIDE. It reads only the picture's bounds,
 * decodes with a power-of-two sample size, scales exactly if the result is still too big, then
 * writes it into the target folder. Every failure returns the source path, so callers can always
 * use the returned path.
 */
package com.briroza.platform.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.briroza.platform.framework.utils.XLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Makes smaller JPEG copies of pictures before they are sent or uploaded.
 */
public class ImageCompressUtils {
    private static final String TAG = "ImageCompressUtils";
    /**
     * Longest side of a compressed picture, in pixels.
     */
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    /**
     * Gives the same result as the two-argument form; the context is not used.
     */
    public static String getCompressImagePath(String srcPath, String destDir, Context context) {
        return getCompressImagePath(srcPath, destDir);
    }

    /**
     * Writes a JPEG copy, scaled down to MAX_SIDE, into destDir and returns its path. When the
     * picture can't be read or written, the source path is returned.
     */
    public static String getCompressImagePath(String srcPath, String destDir) {
        if (TextUtils.isEmpty(srcPath) || !new File(srcPath).isFile() || TextUtils.isEmpty(destDir)) {
            return srcPath;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int side = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // Doubles the sample while the halved side still reaches MAX_SIDE, so the decoded picture
        // never drops below MAX_SIDE. Example: for 4000 by 3000, sample 2 gives 2000, and sample 4
        // would give 1000, which is below 1280, so about 2000 by 1500 is decoded.
        while (side / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return srcPath;
        }
        int decodedSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (decodedSide > MAX_SIDE) {
            // Finishes the size exactly, so 2000 by 1500 becomes 1280 by 960; Math.max keeps very
            // thin pictures at least one pixel wide.
            float scale = (float) MAX_SIDE / decodedSide;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // createScaledBitmap may return the same bitmap, and recycling it then would destroy
            // the picture about to be written.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        File dir = new File(destDir);
        if (!dir.exists() && !dir.mkdirs()) {
            bitmap.recycle();
            return srcPath;
        }
        // The last extension is stripped and the time prefixed, so photo.png becomes
        // compress_<millis>_photo.jpg and copies made at different times don't overwrite each
        // other.
        File dest = new File(dir, "compress_" + System.currentTimeMillis() + "_" + new File(srcPath).getName()
                .replaceAll("\\.[^.]*$", "") + ".jpg");
        try (OutputStream out = new FileOutputStream(dest)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            return dest.getAbsolutePath();
        } catch (IOException e) {
            XLog.e(TAG, e);
            return srcPath;
        } finally {
            bitmap.recycle();
        }
    }
}
