/*
 * Holds one folder listing as two lists, sub-folders and files, whose entries share the same seven
 * fields. GeneralFileInfo turns each DirInfoBean into a folder entry and each FileInfoBean into a
 * file entry. It is a plain mutable bean with no logic.
 */
package com.jallaza.im.ui.cloud.entities.javabean;

import java.util.ArrayList;
import java.util.List;

/**
 * A net-disk folder listing: its sub-folders and its files.
 */
public class FileListBean {
    /**
     * Both lists start empty, so a listing with no sub-folders or files reads as empty, not null,
     * until a setter replaces it; the setters accept any list, null included.
     */
    private List<DirInfoBean> dirs = new ArrayList<>();
    private List<FileInfoBean> files = new ArrayList<>();

    public List<DirInfoBean> getDirs() {
        return dirs;
    }

    public void setDirs(List<DirInfoBean> dirs) {
        this.dirs = dirs;
    }

    public List<FileInfoBean> getFiles() {
        return files;
    }

    public void setFiles(List<FileInfoBean> files) {
        this.files = files;
    }

    /** A sub-folder. */
    public static class DirInfoBean {
        /**
         * Through GeneralFileInfo, this docid is what the explorer passes to postFileList when the
         * folder is opened.
         */
        private String docid;
        private String name;
        private String rev;
        private Long size;
        private Long modified;
        /**
         * The underscored name is kept as it is; GeneralFileInfo reads it through getClient_mtime
         * into clientMtime.
         */
        private Long client_mtime;
        /**
         * The numeric fields are boxed, so a missing value can stay null instead of becoming 0.
         */
        private Integer attr;

        public String getDocid() {
            return docid;
        }

        public void setDocid(String docid) {
            this.docid = docid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRev() {
            return rev;
        }

        public void setRev(String rev) {
            this.rev = rev;
        }

        public Long getSize() {
            return size;
        }

        public void setSize(Long size) {
            this.size = size;
        }

        public Long getModified() {
            return modified;
        }

        public void setModified(Long modified) {
            this.modified = modified;
        }

        public Long getClient_mtime() {
            return client_mtime;
        }

        public void setClient_mtime(Long client_mtime) {
            this.client_mtime = client_mtime;
        }

        public Integer getAttr() {
            return attr;
        }

        public void setAttr(Integer attr) {
            this.attr = attr;
        }
    }

    /** A file; also the answer of a copy, naming the copy. */
    public static class FileInfoBean {
        /**
         * Through GeneralFileInfo, this docid is the value the explorer matches when the file is
         * ticked or unticked.
         */
        private String docid;
        private String name;
        private String rev;
        /**
         * size, modified and client_mtime are boxed Longs that may be null; GeneralFileInfo copies
         * them unchanged.
         */
        private Long size;
        private Long modified;
        private Long client_mtime;
        private Integer attr;

        public String getDocid() {
            return docid;
        }

        public void setDocid(String docid) {
            this.docid = docid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRev() {
            return rev;
        }

        public void setRev(String rev) {
            this.rev = rev;
        }

        public Long getSize() {
            return size;
        }

        public void setSize(Long size) {
            this.size = size;
        }

        public Long getModified() {
            return modified;
        }

        public void setModified(Long modified) {
            this.modified = modified;
        }

        public Long getClient_mtime() {
            return client_mtime;
        }

        public void setClient_mtime(Long client_mtime) {
            this.client_mtime = client_mtime;
        }

        public Integer getAttr() {
            return attr;
        }

        public void setAttr(Integer attr) {
            this.attr = attr;
        }
    }
}
