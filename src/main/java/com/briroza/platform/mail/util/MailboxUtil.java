/*
 * Reports whether the shared static MailboxEntry.receiveUrl exactly equals the fixed host in
 * OUT_EMAIL_ADDRESS. A null receiveUrl gives false.
 */
package com.briroza.platform.mail.util;

import com.briroza.platform.mail.controller.MailboxEntry;

public class MailboxUtil {
    private static final String OUT_EMAIL_ADDRESS = "partner.outlook.cn";

    public static boolean getMailboxAddressStatus(){
        return OUT_EMAIL_ADDRESS.equals(MailboxEntry.receiveUrl);
    }
}
