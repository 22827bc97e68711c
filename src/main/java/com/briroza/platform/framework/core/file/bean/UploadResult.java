package com.briroza.platform.framework.core.file.bean;

/**
 * One uploaded file in the upload answer: succ, its path and the url it can be fetched from.
 */
public class UploadResult {
    private boolean succ;
    private String path;
    private String url;

    public boolean isSucc() {
        return succ;
    }

    public void setSucc(boolean succ) {
        this.succ = succ;
    }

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

}
