/*
 * Stand-in for K-9 Mail's com.fsck.k9.mail.internet.TextBody: a text held in memory.
 */
package com.fsck.k9.mail.internet;

import com.fsck.k9.mail.Body;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class TextBody implements Body {
    private final String mText;

    public TextBody(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }

    @Override
    public InputStream getInputStream() {
        return new ByteArrayInputStream(mText == null ? new byte[0] : mText.getBytes(StandardCharsets.UTF_8));
    }
}
