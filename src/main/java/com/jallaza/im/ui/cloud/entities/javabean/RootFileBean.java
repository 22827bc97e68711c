/*
 * Holds the root listing as one list of top folders; GeneralFileInfo.getGeneralFileFromRoot turns
 * each entry into a folder entry.
 */
package com.jallaza.im.ui.cloud.entities.javabean;

import java.util.ArrayList;
import java.util.List;

/**
 * The net-disk root listing: the user's top folders (own disk, shared disks).
 */
public class RootFileBean {
    /**
     * Starts empty, so a fresh bean lists no folders, rather than null, until setDocinfos replaces
     * the list.
     */
    private List<RootDirInfoBean> docinfos = new ArrayList<>();

    public List<RootDirInfoBean> getDocinfos() {
        return docinfos;
    }

    public void setDocinfos(List<RootDirInfoBean> docinfos) {
        this.docinfos = docinfos;
    }

    /** A top folder. */
    public static class RootDirInfoBean {
        private String docid;
        private String name;
        /**
         * Only root entries have typename, and getGeneralFileFromRoot does not carry it into
         * GeneralFileInfo.
         */
        private String typename;
        private String rev;
        private Long size;
        private Long modified;
        private Long client_mtime;
        /**
         * Boxed like the other numeric fields, so it may be null.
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

        public String getTypename() {
            return typename;
        }

        public void setTypename(String typename) {
            this.typename = typename;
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
