/*
 * Stand-in for K-9 Mail's com.fsck.k9.mail.Part: a message or a body part with its headers.
 */
package com.fsck.k9.mail;

public interface Part {
    Body getBody();

    /** The Content-Type header, "text/plain" when there is none. */
    String getContentType();

    /** The Content-Disposition header, or null. */
    String getDisposition();

    /** The content type without its parameters, lower case. */
    String getMimeType();
}
