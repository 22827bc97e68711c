package com.jallaza.imgedit.core.util;

/**
 * Small helpers of the image editor.
 */
public class IMGUtils {

    private IMGUtils() {
    }

    /**
     * The decoder only honours powers of two: the largest one not above the wanted factor
     * (3 gives 2, 5 gives 4), at least 1.
     */
    public static int inSampleSize(int rawSampleSize) {
        int size = 1;
        while (size * 2 <= rawSampleSize) {
            size *= 2;
        }
        return size;
    }
}
