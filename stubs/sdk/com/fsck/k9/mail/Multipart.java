/*
 * Stand-in for K-9 Mail's com.fsck.k9.mail.Multipart: a body made of body parts.
 */
package com.fsck.k9.mail;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class Multipart implements Body {
    private final List<BodyPart> mParts = new ArrayList<>();

    public abstract String getMimeType();

    public void addBodyPart(BodyPart part) {
        mParts.add(part);
        part.setParent(this);
    }

    public List<BodyPart> getBodyParts() {
        return Collections.unmodifiableList(mParts);
    }

    @Override
    public InputStream getInputStream() throws MessagingException, IOException {
        throw new MessagingException("A multipart is read through its body parts");
    }
}
