/*
 * Plain serializable holder for one media folder: an id, two path strings, a name and a list of
 * MediaInfo items, each read and written through a getter and setter pair with no checks and no
 * copying.
 */
package com.briroza.platform.common.picker.model;

import java.io.Serializable;
import java.util.List;

/**
 * One folder (bucket) of media, with its cover (its newest item) and its items.
 */
public class AlbumInfo implements Serializable {
    private int imageId;
    private String filePath;
    private String absolutePath;
    private String albumName;
    /**
     * Stored and returned as the same reference, so changes made through either side show in the
     * album; it is null until setList is called, and Java serialization of the album needs the
     * concrete list to be serializable too.
     */
    private List<MediaInfo> list;

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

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

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public List<MediaInfo> getList() {
        return list;
    }

    public void setList(List<MediaInfo> list) {
        this.list = list;
    }
}
