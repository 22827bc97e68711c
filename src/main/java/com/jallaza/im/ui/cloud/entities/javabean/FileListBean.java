package com.jallaza.im.ui.cloud.entities.javabean;

/**
 * A net-disk folder listing.
 */
public class FileListBean {
    private String dirs;

    public String getDirs() {
        return dirs;
    }

    public void setDirs(String dirs) {
        this.dirs = dirs;
    }

    private String files;

    public String getFiles() {
        return files;
    }

    public void setFiles(String files) {
        this.files = files;
    }


    public static class DirInfoBean {
    }

    public static class FileInfoBean {
        private String docid;

        public String getDocid() {
            return docid;
        }

        public void setDocid(String docid) {
            this.docid = docid;
        }

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
