/*
 * Adapts Glide to the UnicornImageLoader interface by loading a URL as a bitmap asynchronously and
 * reporting success or failure to the given listener. Synchronous loading always returns null.
 */
package com.ixvenor.eop.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

public class QiYuImageLoader implements UnicornImageLoader {

    private Context context;

    public QiYuImageLoader(Context context) {
        // Keeps the application context, so Glide ties requests to the application lifetime rather
        // than to the passed component.
        this.context = context.getApplicationContext();
    }

    @Override
    public void loadImage(String url, int width, int height, final ImageLoaderListener listener) {
        // If either dimension is non-positive, both become SIZE_ORIGINAL, so Glide loads at the
        // source size. For example, a 0x300 request loads the full-size bitmap.
        if (width <= 0 || height <= 0) {
            width = SimpleTarget.SIZE_ORIGINAL;
            height = SimpleTarget.SIZE_ORIGINAL;
        }
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>(width,height) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (listener != null) {
                            listener.onLoadComplete(resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // The listener may be null. A failure reports a generic Throwable, and
                        // Glide's error drawable is not passed on.
                        super.onLoadFailed(errorDrawable);
                        if (listener != null) {
                            listener.onLoadFailed(new Throwable("QiYuImageLoader error"));
                        }
                    }
                });
    }

    @Nullable
    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        return null;
    }

}
