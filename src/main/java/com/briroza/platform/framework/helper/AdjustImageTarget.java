/*
 * Sizes an ImageView's box from the aspect ratio of the bitmap Glide loads into it, using the
 * bounds MessagePicConfig computed from the screen. The constructor copies those bounds once, so
 * MessagePicConfig.init must run before any target is built, or every bound is zero. When the
 * bitmap arrives, onResourceReady passes its pixel size to setSize. setSize rewrites the view's
 * FrameLayout params, and then the bitmap is shown.
 */
package com.briroza.platform.framework.helper;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

public class AdjustImageTarget extends BitmapImageViewTarget {
    final int height;
    final int width;
    final int minHeight;
    final int minWidth;
    final int maxHeight;
    final int maxWidth;
    ImageView target;

    public AdjustImageTarget(ImageView target) {
        super(target);
        this.target = target;
        height = MessagePicConfig.height();
        width = MessagePicConfig.width();
        minHeight = MessagePicConfig.minHeight();
        minWidth = MessagePicConfig.minWidth();
        maxHeight = MessagePicConfig.maxHeight();
        maxWidth = MessagePicConfig.maxWidth();
    }

    @Override
    public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        super.onResourceReady(resource, transition);
        setSize(target, resource.getWidth(), resource.getHeight());
        target.setImageBitmap(resource);
    }

    private void setSize(ImageView iv, int mWidth, int mHeight) {
        // The cast needs the view's parent to be a FrameLayout; any other parent throws
        // ClassCastException.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) iv.getLayoutParams();
        // Integer division makes this true exactly when height >= width; e.g. a 300x600 bitmap
        // with a configured height of 360 gives lp.width = 300*360/600 = 180.
        if ((mHeight / mWidth) >= 1) {//太高
            lp.height = height;
            lp.width = mWidth * height / mHeight;
            // Very tall pictures are clamped: 100x1000 gives width 36, below a minWidth of 180, so
            // the box becomes minWidth by maxHeight and CENTER_CROP trims the rest.
            if (lp.width < minWidth) {
                lp.width = minWidth;
                lp.height = maxHeight;
            }
        } else {//太长
            // The wide branch mirrors the tall one, with the width fixed and the height scaled.
            lp.width = width;
            lp.height = mHeight * width / mWidth;
            if (lp.height < minHeight) {
                lp.height = minHeight;
                lp.width = maxWidth;
            }
        }
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setLayoutParams(lp);
    }
}
