package com.briroza.platform.common.utils.storage;

import com.briroza.platform.common.constants.FileConfig;

import java.io.File;

/**
 * Paths of the files the app writes, under the app's external cache folder.
 */
public class StorageUtil {

    /**
     * The path for a new file of the given kind; its folder is made when missing.
     */
    public static String getWritePath(String fileName, StorageType type) {
        File dir = new File(FileConfig.getCachePicturePath(), type.getStoragePath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName).getAbsolutePath();
    }
}
