/*
 * Holds fixed sizes for the sender, date and preview text of list rows, and applies a given size
 * to a TextView.
 */
package com.briroza.platform.mail.util;

import android.util.TypedValue;
import android.widget.TextView;

/**
 * Text sizes (sp) of the mail list rows.
 */
public class FontSizes {
    private int messageListSender = 16;
    private int messageListDate = 12;
    private int messageListPreview = 14;

    public int getMessageListSender() {
        return messageListSender;
    }

    public int getMessageListDate() {
        return messageListDate;
    }

    public int getMessageListPreview() {
        return messageListPreview;
    }

    public void setViewTextSize(TextView v, int fontSize) {
        // The size is set in sp units, so it scales with the user's font-size setting.
        v.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
    }
}
