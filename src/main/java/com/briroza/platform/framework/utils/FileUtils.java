/*
 * Copies bytes between files and streams through one shared buffer loop, creates and empties
 * folders on external storage, formats byte counts for display and turns file or content uris into
 * file paths. Only the constructor uses an instance, and it does so just to create the app's
 * folders. All the other helpers are static and keep no state. They report failure by returning
 * false or null, or by logging, rather than by throwing.
 */
package com.briroza.platform.framework.utils;

import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.briroza.platform.common.constants.FileConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

/**
 * File copies, sizes and content uri paths.
 */
public class FileUtils {
    private static final String TAG = "FileUtils";

    /** Makes the app's folders on external storage (FileConfig's SD_* paths) where missing. */
    public FileUtils() {
        String[] dirs = {FileConfig.SD_CARD_IM, FileConfig.SD_CARD_IMPICTURES, FileConfig.SD_CARD_IM_VIDEO,
                FileConfig.SD_DOWNLOAD, FileConfig.SD_DOCUMENT, FileConfig.SD_DATA, FileConfig.SD_DATA_PIC,
                FileConfig.SD_DATA_AUDIO, FileConfig.SD_DATA_VIDEO, FileConfig.SD_DATA_FILE};
        for (String dir : dirs) {
            File f = new File(dir);
            // exists is checked first so that mkdirs returning false for a folder that is already
            // there is not logged. A failure only logs, and the loop goes on to the next folder.
            if (!f.exists() && !f.mkdirs()) {
                XLog.w(TAG, "cannot make " + dir);
            }
        }
    }

    /** Copies oldPath to newPath; false when the source is missing or the copy fails. */
    public static boolean copyFile(String oldPath, String newPath) {
        File src = new File(oldPath);
        // isFile is false both for a missing path and for a directory, so neither one is copied.
        if (!src.isFile()) {
            return false;
        }
        File parent = new File(newPath).getParentFile();
        // The target's folder is made first because FileOutputStream cannot open a file whose
        // parent is missing. mkdirs' result is not checked, so a failure shows up as an
        // IOException below.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(newPath)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            XLog.e(TAG, e);
            return false;
        }
    }

    /** Writes the stream into file; errors are logged. */
    public static void inputstreamtofile(InputStream ins, File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            copy(ins, out);
        } catch (IOException e) {
            XLog.e(TAG, e);
        } finally {
            // The caller's stream is closed here even when opening the target file failed, so the
            // caller must not use ins after this call.
            try {
                ins.close();
            } catch (IOException e) {
                XLog.e(TAG, e);
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Reads in 8 KB chunks. read returns -1 only at the end of the stream, and only the len
        // bytes it filled are written.
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        out.flush();
    }

    /** True when path names an existing file. */
    public static boolean checkFile(String path) {
        return path != null && path.length() > 0 && new File(path).isFile();
    }

    /** Deletes the files inside dir and its subfolders; dir itself stays. */
    public static void clearCachePicDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Subfolders are emptied first because File.delete removes a directory only when it is
            // empty. Delete results are ignored, so files that cannot be removed stay.
            if (f.isDirectory()) {
                clearCachePicDir(f);
            }
            f.delete();
        }
    }

    /** Sizes in B, KB, MB or GB with up to two decimals, e.g. 1536 gives "1.5KB". */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.##");
        // Each unit starts at 1024 of the one below. For example, 1023 gives "1023B" and 1048576
        // gives "1MB". "#.##" drops trailing zeros, so 1.50 prints as "1.5".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /** True when the system download manager is installed and enabled. */
    public static boolean isDownloadManagerAvailable(Context context) {
        try {
            // getApplicationEnabledSetting throws IllegalArgumentException when the package is not
            // installed, and the catch turns that into false.
            int state = context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED
                    && context.getSystemService(Context.DOWNLOAD_SERVICE) instanceof DownloadManager;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** The file path of a file:// or content:// uri; null when none is known. */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A uri with no scheme is treated as a plain path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                // A null cursor, an empty result or a missing DATA column all fall through to
                // null.
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (index > -1) {
                        return cursor.getString(index);
                    }
                }
            }
        }
        return null;
    }

    /** Same as getRealFilePath. */
    public static String getPath(Context context, Uri uri) {
        return getRealFilePath(context, uri);
    }
}
