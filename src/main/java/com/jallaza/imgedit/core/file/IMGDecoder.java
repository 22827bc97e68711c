package com.jallaza.imgedit.core.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Reads the image to edit from its source.
 */
public abstract class IMGDecoder {

    /**
     * Decodes with the given options; with inJustDecodeBounds only the size is filled in and
     * null comes back.
     */
    public abstract Bitmap decode(BitmapFactory.Options options);
}
