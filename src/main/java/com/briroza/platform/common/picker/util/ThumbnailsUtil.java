package com.briroza.platform.common.picker.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Thumbnail files of media-store pictures, by picture id, as the media loader found them.
 */
public class ThumbnailsUtil {
    private static final Map<Integer, String> thumbnails = new HashMap<>();

    public static synchronized void put(int imageId, String thumbnailPath) {
        thumbnails.put(imageId, thumbnailPath);
    }

    public static synchronized void clear() {
        thumbnails.clear();
    }

    /** The picture's thumbnail, or the given path when it has none. */
    public static synchronized String getThumbnailWithImageID(int imageId, String defaultPath) {
        String thumbnail = thumbnails.get(imageId);
        return thumbnail != null ? thumbnail : defaultPath;
    }
}
