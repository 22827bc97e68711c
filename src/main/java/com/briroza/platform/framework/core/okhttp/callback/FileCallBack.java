/*
 * Saves a download body to a file while reporting progress. OkHttpUtils.execute calls
 * parseNetworkResponse on the network thread; it makes the folder, copies the body in 2048-byte
 * reads, posts each fraction to inProgress(progress, total) on the main thread, and returns the
 * file for onResponse.
 */
package com.briroza.platform.framework.core.okhttp.callback;

import com.briroza.platform.framework.core.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

/**
 * Saves the body as destFileDir/destFileName (the folder is made when missing) and hands the file on.
 */
public abstract class FileCallBack extends Callback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    /** progress from 0 to 1; total is the body length, -1 when unknown. Called on the main thread. */
    public void inProgress(float progress, long total) {
    }

    @Override
    public File parseNetworkResponse(Response response) throws IOException {
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, destFileName);
        // contentLength gives -1 when the length is unknown, which turns off per-read progress.
        final long total = response.body().contentLength();
        long sum = 0;
        byte[] buf = new byte[2048];
        // Both streams close even when a read or write throws, and execute turns that exception
        // into onError.
        try (InputStream is = response.body().byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                if (total > 0) {
                    // Example: 1024 of 4096 bytes gives 0.25.
                    final float progress = sum * 1.0f / total;
                    OkHttpUtils.getInstance().runOnMain(() -> inProgress(progress, total));
                }
            }
            fos.flush();
        }
        // With no known length, a single 1f call follows the copy.
        if (total <= 0) {
            OkHttpUtils.getInstance().runOnMain(() -> inProgress(1f, total));
        }
        return file;
    }
}
