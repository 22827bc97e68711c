package com.briroza.platform.mail.controller;

import android.content.Context;
import android.net.Uri;

import com.briroza.platform.common.constants.ServerConfig;
import com.jallaza.email.ui.maillist.MailListActivity;

/**
 * Way into the mailbox from the older workbench: the mailbox itself is the running mail module's
 * (com.jallaza.email). receiveUrl is the host mail is received from, known once the mailbox was
 * entered.
 */
public class MailboxEntry {
    public static String receiveUrl;

    public static void tryEnter(Context context) {
        receiveUrl = Uri.parse(ServerConfig.getMailUrl()).getHost();
        MailListActivity.start(context);
    }
}
