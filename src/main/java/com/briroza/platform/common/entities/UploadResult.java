package com.briroza.platform.common.entities;

/**
 * Result of a file upload: the local path, the server url and whether it succeeded.
 */
public class UploadResult {
    private String path;
    private String url;
    private boolean succ;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isSucc() {
        return succ;
    }

    public void setSucc(boolean succ) {
        this.succ = succ;
    }
}
