package com.jallaza.email.constant;

import android.os.Environment;

import java.io.File;

/**
 * Constants of the mail module.
 */
public class MailConstant {
    /**
     * Root folder of downloaded mail attachments (normal ones under attachment/, inline images
     * under attachment/inline/, one folder per mail or attachment id).
     */
    public static final String MAIL_ATTACHMENT_ROOT =
            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "jallaza" + File.separator + "mail";
}
