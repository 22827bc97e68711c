package com.briroza.platform.mail.controller;

import com.briroza.platform.mail.util.FontSizes;

/**
 * Display settings of the older mailbox list: font sizes and the number of preview lines.
 */
public class MailboxController {
    public static int EmailPreviewLine = 2;
    private static final FontSizes sFontSizes = new FontSizes();

    public static FontSizes getFontSizes() {
        return sFontSizes;
    }
}
