package com.briroza.platform.mail.mailstore;

/**
 * A part kept in the local store, known by the name it is shown under.
 */
public interface LocalPart {
    String getDisplayName();

    long getSize();
}
