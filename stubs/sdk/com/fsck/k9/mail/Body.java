/*
 * Stand-in for K-9 Mail's com.fsck.k9.mail.Body: the content of a part, a leaf text/file or a
 * multipart.
 */
package com.fsck.k9.mail;

import java.io.IOException;
import java.io.InputStream;

public interface Body {
    InputStream getInputStream() throws MessagingException, IOException;
}
