/*
 * Stand-in for K-9 Mail's com.fsck.k9.mail.Flag: the flags a stored message can carry.
 */
package com.fsck.k9.mail;

public enum Flag {
    DELETED,
    SEEN,
    ANSWERED,
    FLAGGED,
    DRAFT,
    FORWARDED,
    /** The whole message, attachments included, is in the local store. */
    X_DOWNLOADED_FULL,
    /** Only part of the message (headers and text) is in the local store. */
    X_DOWNLOADED_PARTIAL
}
