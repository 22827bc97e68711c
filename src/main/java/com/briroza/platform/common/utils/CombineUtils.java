/*
 * Starts an asynchronous build that combines up to several image URLs into one tiled icon through
 * the CombineBitmap library, and delivers the result only through the caller's listener.
 */
package com.briroza.platform.common.utils;

import android.content.Context;

import com.othershe.combinebitmap.CombineBitmap;
import com.othershe.combinebitmap.layout.DingLayoutManager;
import com.othershe.combinebitmap.listener.OnProgressListener;

import java.util.List;

public class CombineUtils {
    public static void spliceIcon(final Context context, final List<String> images,
                           OnProgressListener onProgressListener) {
        // The list is copied into an array of the same length, so a null list throws before the
        // build starts. The size 40 and gap 1 are handed to the library unchanged.
        CombineBitmap.init(context)
                .setLayoutManager(new DingLayoutManager())
                .setSize(40)
                .setGap(1)
                .setUrls(images.toArray(new String[images.size()]))
                .setOnProgressListener(onProgressListener)
                .build();
    }
}
