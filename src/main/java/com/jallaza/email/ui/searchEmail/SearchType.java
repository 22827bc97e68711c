package com.jallaza.email.ui.searchEmail;

/**
 * Which fields a mail search looks in.
 */
public enum SearchType {
    ALL,
    SUBJECT,
    RECIPIENT,
    SENDER
}
