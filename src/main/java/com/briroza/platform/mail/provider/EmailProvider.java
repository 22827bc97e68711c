package com.briroza.platform.mail.provider;

import android.net.Uri;

/**
 * Address of the older mail module's message content: "account/{uuid}/messages/threaded" lists an
 * account's messages, "account/{uuid}/thread/{root}" one thread. No provider answers it in this
 * app (the running mailbox is com.jallaza.email), so its loaders get no rows.
 */
public class EmailProvider {
    public static final String AUTHORITY = "com.briroza.platform.mail.provider.email";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
}
