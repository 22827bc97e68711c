/*
 * Holds message-picture bounds that init derives once from the screen width; the image loaders
 * read them through static getters. Until init runs, every value is zero.
 */
package com.briroza.platform.framework.helper;

import android.app.Activity;

import com.briroza.platform.framework.utils.ScreenUtils;

public class MessagePicConfig {
    private static int sWidth;
    private static int sHeight;
    private static int sMinHeight;
    private static int sMinWidth;
    private static int sMaxHeight;
    private static int sMaxWidth;
    private static int sRadius;

    public static void init(Activity activity) {
        sWidth = ScreenUtils.getScreenWidth(activity);
        // A third of the screen; e.g. a 1080px screen gives a width and height of 360, minimums of
        // 180 and maximums of 360.
        sWidth = sWidth / 3;
        sHeight = sWidth;
        sMinHeight = sHeight / 2;
        sMinWidth = sWidth / 2;
        sMaxWidth = sWidth + 0;
        sMaxHeight = sHeight + 0;
        // A fixed value, not scaled by screen density.
        sRadius = 10;
    }

    public static int width() {
        return sWidth;
    }

    public static int height() {
        return sHeight;
    }

    public static int maxHeight() {
        return sMaxHeight;
    }

    public static int maxWidth() {
        return sMaxWidth;
    }

    public static int minWidth() {
        return sMinWidth;
    }

    public static int minHeight() {
        return sMinHeight;
    }

    public static int radius() {
        return sRadius;
    }
}
