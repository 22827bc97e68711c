/*
 * Stand-in for K-9 Mail's com.fsck.k9.mail.internet.MimeMultipart: a multipart of a given type
 * (multipart/mixed, multipart/alternative, ...).
 */
package com.fsck.k9.mail.internet;

import com.fsck.k9.mail.Multipart;

import java.util.Locale;

public class MimeMultipart extends Multipart {
    private final String mMimeType;

    public MimeMultipart(String mimeType) {
        mMimeType = mimeType == null ? null : mimeType.toLowerCase(Locale.US);
    }

    @Override
    public String getMimeType() {
        return mMimeType;
    }
}
