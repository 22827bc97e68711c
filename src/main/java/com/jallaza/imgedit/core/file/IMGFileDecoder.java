/*
 * Decodes a bitmap from a file path. It returns null when the path is null or does not exist;
 * otherwise it passes on BitmapFactory's result, null included.
 */
package com.jallaza.imgedit.core.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Reads the image to edit from a file path.
 */
public class IMGFileDecoder extends IMGDecoder {
    private final String path;

    public IMGFileDecoder(String path) {
        this.path = path;
    }

    @Override
    public Bitmap decode(BitmapFactory.Options options) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path, options);
    }
}
