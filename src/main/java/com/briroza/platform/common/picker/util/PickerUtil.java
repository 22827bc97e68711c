/*
 * Formats a byte count as a short size string using 1024-based units.
 */
package com.briroza.platform.common.picker.util;

import java.math.BigDecimal;

public class PickerUtil {

    public static String getFileSizeString(long fileSize) {
        // Zero and negative counts both give "0B".
        if (fileSize <= 0) {
            return "0B";
        } else if (fileSize < 1024) {
            return fileSize + "B";
        } else if (fileSize >= 1024 && fileSize < 1048576) {
            // K rounds half up to a whole number: 1536 bytes is 1.5, giving "2K".
            double size = 1.0 * fileSize / 1024;
            BigDecimal bigDecimal = new BigDecimal(size).setScale(0, BigDecimal.ROUND_HALF_UP);
            return (int) bigDecimal.doubleValue() + "K";
        } else if (fileSize >= 1048576 && fileSize < 1073741824) {
            double size = 1.0 * fileSize / 1048576;
            // M keeps one decimal and GB keeps two, printed through a double, so 1048576 bytes
            // gives "1.0M".
            BigDecimal bigDecimal = new BigDecimal(size).setScale(1, BigDecimal.ROUND_HALF_UP);
            return bigDecimal.doubleValue() + "M";
        } else {
            double size = 1.0 * fileSize / 1073741824;
            BigDecimal bigDecimal = new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP);
            return bigDecimal.doubleValue() + "GB";
        }
    }

}
