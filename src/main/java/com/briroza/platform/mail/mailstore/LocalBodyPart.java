package com.briroza.platform.mail.mailstore;

import com.fsck.k9.mail.Body;
import com.fsck.k9.mail.internet.MimeBodyPart;

/**
 * A body part of a stored message: text, or a file with its name and size.
 */
public class LocalBodyPart extends MimeBodyPart implements LocalPart {
    private final String displayName;
    private final long size;

    public LocalBodyPart(Body body, String contentType, String displayName, long size) {
        super(body, contentType);
        this.displayName = displayName;
        this.size = size;
        if (displayName != null) {
            setHeader("Content-Disposition", "attachment; filename=\"" + displayName + "\"");
        }
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public long getSize() {
        return size;
    }
}
