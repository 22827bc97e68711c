/*
 * Stand-in for K-9 Mail's com.fsck.k9.mail.BodyPart: a part inside a multipart.
 */
package com.fsck.k9.mail;

public abstract class BodyPart implements Part {
    private Multipart mParent;

    public Multipart getParent() {
        return mParent;
    }

    public void setParent(Multipart parent) {
        mParent = parent;
    }
}
