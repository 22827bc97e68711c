/*
 * Stand-in for CombineBitmap (com.othershe:combinebitmap, not served by Maven Central): combines the
 * images at several urls (http(s) addresses or local file paths) into one group icon. The images load
 * on a worker thread; an image that can't be loaded is drawn as a plain grey tile. The result goes to
 * the OnProgressListener on the main thread.
 */
package com.othershe.combinebitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.othershe.combinebitmap.layout.DingLayoutManager;
import com.othershe.combinebitmap.listener.OnProgressListener;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CombineBitmap {

    public static Builder init(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private DingLayoutManager layoutManager = new DingLayoutManager();
        private int sizeDp;
        private int gapDp;
        private int gapColor = Color.WHITE;
        private String[] urls = new String[0];
        private OnProgressListener listener;

        Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder setLayoutManager(DingLayoutManager layoutManager) {
            this.layoutManager = layoutManager;
            return this;
        }

        /** The icon's width and height in dp. */
        public Builder setSize(int sizeDp) {
            this.sizeDp = sizeDp;
            return this;
        }

        /** The gap between the images in dp. */
        public Builder setGap(int gapDp) {
            this.gapDp = gapDp;
            return this;
        }

        public Builder setUrls(String... urls) {
            this.urls = urls;
            return this;
        }

        public Builder setOnProgressListener(OnProgressListener listener) {
            this.listener = listener;
            return this;
        }

        /** Loads the images and combines them; the listener gets the bitmap when done. */
        public void build() {
            float density = context.getResources().getDisplayMetrics().density;
            final int size = Math.max(1, Math.round(sizeDp * density));
            final int gap = Math.round(gapDp * density);
            final Handler main = new Handler(Looper.getMainLooper());
            if (listener != null) {
                listener.onStart();
            }
            new Thread(() -> {
                int count = Math.min(urls.length, DingLayoutManager.MAX_COUNT);
                Bitmap[] bitmaps = new Bitmap[count];
                for (int i = 0; i < count; i++) {
                    bitmaps[i] = load(urls[i], size);
                }
                Bitmap result = layoutManager.combineBitmap(size, gap, gapColor, bitmaps);
                if (listener != null) {
                    main.post(() -> listener.onComplete(result));
                }
            }, "CombineBitmap").start();
        }

        private static Bitmap load(String url, int size) {
            Bitmap bitmap = null;
            try {
                if (!TextUtils.isEmpty(url)) {
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                        connection.setConnectTimeout(10000);
                        connection.setReadTimeout(10000);
                        try (InputStream in = connection.getInputStream()) {
                            bitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            connection.disconnect();
                        }
                    } else {
                        bitmap = BitmapFactory.decodeFile(url.startsWith("file://") ? url.substring(7) : url);
                    }
                }
            } catch (Exception ignored) {
                bitmap = null;
            }
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.LTGRAY);
            }
            return bitmap;
        }
    }
}
