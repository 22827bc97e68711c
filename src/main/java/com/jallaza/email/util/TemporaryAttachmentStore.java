package com.jallaza.email.util;

import com.briroza.platform.common.application.BaseApplication;

import java.io.File;
import java.io.IOException;

/**
 * Copies of attachments handed to other apps to open, kept in the app's cache folder.
 */
public class TemporaryAttachmentStore {
    private static final String TEMPORARY_ATTACHMENT_DIRECTORY = "temp";

    /** The file for this name in the store, creating the folder when it is missing. */
    public static File getFileForWriting(String filename) throws IOException {
        File directory = getTemporaryAttachmentDirectory();
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("Couldn't create temporary attachment store: " + directory.getAbsolutePath());
        }
        return new File(directory, new File(filename).getName());
    }

    /** The file for this name in the store; it may not exist. */
    public static File getFile(String filename) {
        return new File(getTemporaryAttachmentDirectory(), new File(filename).getName());
    }

    private static File getTemporaryAttachmentDirectory() {
        return new File(BaseApplication.getInstance().getExternalCacheDir(), TEMPORARY_ATTACHMENT_DIRECTORY);
    }
}
