/*
 * Stand-in for K-9 Mail's com.fsck.k9.mail.MessagingException.
 */
package com.fsck.k9.mail;

public class MessagingException extends Exception {
    public MessagingException(String message) {
        super(message);
    }

    public MessagingException(String message, Throwable cause) {
        super(message, cause);
    }
}
