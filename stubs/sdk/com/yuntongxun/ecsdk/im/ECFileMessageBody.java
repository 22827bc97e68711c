/*
 * Stand-in for the Yuntongxun EC SDK (com.yuntongxun.ecsdk), served by no registry: a file body. The
 * SDK uploads localUrl when sending and fills remoteUrl; it downloads remoteUrl into localUrl.
 */
package com.yuntongxun.ecsdk.im;

import com.yuntongxun.ecsdk.ECMessageBody;

import java.io.File;

public class ECFileMessageBody extends ECMessageBody {
    private String fileName;
    private String fileExt;
    private String localUrl;
    private String remoteUrl;
    private long length;

    public ECFileMessageBody() {
    }

    public ECFileMessageBody(File file, long length) {
        if (file != null) {
            setLocalUrl(file.getAbsolutePath());
            fileName = file.getName();
            int dot = fileName.lastIndexOf('.');
            fileExt = dot < 0 ? "" : fileName.substring(dot + 1);
        }
        this.length = length;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileExt() {
        return fileExt;
    }

    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }
}
