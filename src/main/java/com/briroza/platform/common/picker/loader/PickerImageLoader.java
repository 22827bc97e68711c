/*
 * Loads a local image into an ImageView through Glide. The image is center-cropped, shows
 * defaultRes while loading and on error, is cached on disk and is rotated by a
 * RotateTransformation built from fileId.
 */
package com.briroza.platform.common.picker.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class PickerImageLoader {

    /**
     * Must be set by init before display is called, since Glide.with and the transformation both
     * use it.
     */
    private static Context mContext;

    public static void init(Context context) {
        mContext = context;
    }

    public static void display(String filePath,String fileId, ImageView imageView, int defaultRes) {
        // 占位图
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(defaultRes)
                .error(defaultRes)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new RotateTransformation(mContext, fileId));


        Glide.with(mContext)
                .asBitmap()
                .load(filePath)
                .apply(options)
                .into(imageView);
    }

    public static void initCache() {

    }

    public static void clearCache(){

    }

}
