package com.briroza.platform.mail.mailstore;

import com.fsck.k9.mail.Part;

/**
 * An attachment as the mail detail screen shows it: name, type and size, and the part holding
 * its content.
 */
public class AttachmentViewInfo {
    public final String mimeType;
    public final String displayName;
    public final long size;
    public final Part part;

    public AttachmentViewInfo(String mimeType, String displayName, long size, Part part) {
        this.mimeType = mimeType;
        this.displayName = displayName;
        this.size = size;
        this.part = part;
    }
}
