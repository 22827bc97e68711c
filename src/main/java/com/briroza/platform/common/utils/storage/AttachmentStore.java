package com.briroza.platform.common.utils.storage;

import android.text.TextUtils;

import java.io.File;

/**
 * Files kept for messages and pictures.
 */
public class AttachmentStore {

    /**
     * Deletes the file; false when there was none or it stays.
     */
    public static boolean delete(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }
}
