/*
 * Maps each kind of message preview to the string stored for it, and back again.
 */
package com.briroza.platform.mail.mailstore;

/**
 * What the preview column of a stored message holds.
 */
public enum DatabasePreviewType {
    NONE("none"),
    TEXT("text"),
    ENCRYPTED("encrypted"),
    ERROR("error");

    private final String databaseValue;

    DatabasePreviewType(String databaseValue) {
        this.databaseValue = databaseValue;
    }

    public String getDatabaseValue() {
        return databaseValue;
    }

    /**
     * Makes a linear scan over the constants. A null or unmatched string, such as "html", reaches
     * the throw below.
     */
    public static DatabasePreviewType fromDatabaseValue(String databaseValue) {
        for (DatabasePreviewType type : values()) {
            if (type.databaseValue.equals(databaseValue)) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unknown preview type: " + databaseValue);
    }
}
