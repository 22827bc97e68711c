/*
 * Glide transformation that turns a decoded bitmap upright according to the EXIF orientation tag
 * of the file it came from. transform reads the tag on every call through readDegree. The disk
 * cache key, equals and hashCode all include the file path, so Glide keeps results apart per file.
 */
package com.briroza.platform.common.picker.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that turns a photo upright by the orientation its file's EXIF data names.
 */
public class RotateTransformation extends BitmapTransformation {
    private static final String ID = "com.briroza.platform.common.picker.loader.RotateTransformation";
    private final String filePath;

    public RotateTransformation(Context context, String filePath) {
        this.filePath = filePath;
    }

    /** Degrees the picture at this path is turned by, 0 when unknown. */
    static int readDegree(String path) {
        if (path == null) {
            return 0;
        }
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int degree = readDegree(filePath);
        // Returns the input bitmap itself when no turn is needed, so no copy is made.
        if (degree == 0) {
            return toTransform;
        }
        Matrix matrix = new Matrix();
        // Example: orientation ROTATE_90 gives 90, so a 4000x3000 bitmap becomes 3000x4000, drawn
        // with filtering on.
        matrix.postRotate(degree);
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Adding the path to the fixed ID gives each file its own cached result.
        messageDigest.update((ID + filePath).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        // String.valueOf lets two transformations with null paths compare equal. hashCode is built
        // from the same ID and path text, so equal objects hash alike.
        return o instanceof RotateTransformation && String.valueOf(filePath).equals(String.valueOf(((RotateTransformation) o).filePath));
    }

    @Override
    public int hashCode() {
        return (ID + filePath).hashCode();
    }
}
