/*
 * Serializable value object for one picture or video: id, paths, size, dimensions, MIME type,
 * names, modification time and a selection flag, each behind a plain getter and setter. PhotoInfo
 * and VideoInfo extend it, so a list of MediaInfo can carry both kinds. The nested comparator
 * orders items by modification time alone, and items with equal times compare as equal.
 */
package com.briroza.platform.common.picker.model;

import java.io.Serializable;
import java.util.Comparator;

/**
 * A picture or video of the device's media store as the picker lists and returns it.
 */
public class MediaInfo implements Serializable {
    private int id;
    private String filePath;
    private String absolutePath;
    private long size;
    private String displayName;
    private long modifiedTime;
    private long width;
    private long height;
    private String mimeType;
    private String fileName;
    /**
     * The tick state lives on the item itself and is not transient, so it travels with the object
     * when the object is serialized into a result intent.
     */
    private boolean choose;

    /** Newest first. */
    public static class TimeComparetor implements Comparator<MediaInfo> {
        @Override
        public int compare(MediaInfo a, MediaInfo b) {
            // The arguments are swapped so the larger time sorts first: with a at 100 and b at
            // 200, Long.compare(200, 100) is positive and b comes before a. Long.compare also
            // avoids the overflow that subtracting two longs could give.
            return Long.compare(b.getModifiedTime(), a.getModifiedTime());
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /** The path as a URI string ("file://..."). */
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /** Name of the album (folder) the file is in. */
    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public long getWidth() {
        return width;
    }

    public void setWidth(long width) {
        this.width = width;
    }

    public long getHeight() {
        return height;
    }

    public void setHeight(long height) {
        this.height = height;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /** Whether the item is ticked in the picker. */
    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
