/*
 * Stand-in for K-9 Mail's com.fsck.k9.mail.Message: a mail with its uid, flags and the header
 * fields the app reads.
 */
package com.fsck.k9.mail;

import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.Set;

public abstract class Message implements Part {
    public enum RecipientType {
        TO, CC, BCC
    }

    protected String mUid;
    private final Set<Flag> mFlags = EnumSet.noneOf(Flag.class);

    public String getUid() {
        return mUid;
    }

    public void setUid(String uid) {
        mUid = uid;
    }

    public abstract Address[] getFrom();

    public abstract Address[] getRecipients(RecipientType type) throws MessagingException;

    public abstract String getSubject();

    public abstract Date getSentDate();

    public boolean isSet(Flag flag) {
        return mFlags.contains(flag);
    }

    public void setFlag(Flag flag, boolean set) {
        if (set) {
            mFlags.add(flag);
        } else {
            mFlags.remove(flag);
        }
    }

    public Set<Flag> getFlags() {
        return Collections.unmodifiableSet(mFlags);
    }
}
