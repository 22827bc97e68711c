package com.briroza.platform.mail.bean;

import java.util.UUID;

/**
 * The mail account of the older mail module: the signed-in user's mailbox, with the folder names
 * the module opens.
 */
public class Account {
    public enum SortType {
        SORT_DATE,
        SORT_ARRIVAL,
        SORT_SUBJECT,
        SORT_SENDER,
        SORT_UNREAD,
        SORT_FLAGGED,
        SORT_ATTACHMENT
    }

    private static final String INBOX = "INBOX";
    private static final String DRAFTS = "Drafts";

    private final String uuid;
    private final String email;

    /** The uuid follows from the address, so the same mailbox keeps its uuid across starts. */
    public Account(String email) {
        this.email = email;
        this.uuid = UUID.nameUUIDFromBytes(String.valueOf(email).getBytes()).toString();
    }

    public String getUuid() {
        return uuid;
    }

    public String getEmail() {
        return email;
    }

    /** The folder shown when the mailbox opens. */
    public String getAutoExpandFolderName() {
        return INBOX;
    }

    public String getDraftsFolderName() {
        return DRAFTS;
    }

    /** Every list is sorted newest first. */
    public boolean isSortAscending(SortType sortType) {
        return false;
    }
}
