/*
 * Turns a byte count into a short size string with one decimal and a localized unit suffix taken
 * from string resources.
 */
package com.briroza.platform.mail.util;

import android.content.Context;

import com.briroza.platform.mail.R;

public class SizeFormatter {

    /**
     * Each branch divides by a tenth of its unit using integer division, which truncates, then
     * divides by 10.0f to get one decimal. For example 1,500,000 / 102400 = 14, shown as 1.4 with
     * the megabyte suffix. A size of 1024 or less prints as whole bytes.
     */
    public static String formatSize(Context context, long size) {
        if (size > 1024000000) {
            size = size / 102400000;
            return size / 10.0f + context.getString(R.string.abbrev_gigabytes);
        } else if (size > 1024000) {
            size = size / 102400;
            return size / 10.0f + context.getString(R.string.abbrev_megabytes);
        } else if (size > 1024) {
            size = size / 102;
            return size / 10.0f + context.getString(R.string.abbrev_kilobytes);
        } else {
            return size + context.getString(R.string.abbrev_bytes);
        }
    }
}
