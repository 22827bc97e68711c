/*
 * Lets the preview screens plug in their own image loader: a bitmap is loaded into a target tied
 * to a fragment, and loading and memory can be released.
 */
package com.jallaza.im.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

/**
 * SimplePhotoView Image 加载接口
 */
public interface IZoomMediaLoader {

    /**
     * 加载图片
     */
    void displayImage(@NonNull Fragment fragment, @NonNull String path,
                      @NonNull MySimpleTarget<Bitmap> simpleTarget);

    void onStop(@NonNull Fragment fragment);

    /**
     * 清理内存
     */
    void clearMemory(@NonNull Context c);
}
