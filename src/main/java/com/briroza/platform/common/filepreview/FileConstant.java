package com.briroza.platform.common.filepreview;

import java.util.Arrays;
import java.util.List;

/**
 * File types, by lower-case extension, that the app shows itself (pictures, videos).
 */
public class FileConstant {
    public static final List<String> IMAGE_SUPPORT_TYPE = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    public static final List<String> VEDIO_SUPPORT_TYPE = Arrays.asList("mp4", "3gp", "avi", "mov", "mkv", "wmv", "flv");
}
