package com.briroza.platform.common.utils.storage;

/**
 * Kinds of files the app writes, each in its own folder.
 */
public enum StorageType {
    TYPE_TEMP("temp/");

    private final String storageDirectoryPath;

    StorageType(String path) {
        storageDirectoryPath = path;
    }

    public String getStoragePath() {
        return storageDirectoryPath;
    }
}
