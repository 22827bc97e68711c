/*
 * Request for emptying a folder: the outer object only wraps the folder id, delete mode and
 * subfolder flag inside a nested data object.
 */
package com.jallaza.email.http.bean.request;

/**
 * <pre>
 *     desc   : 清空文件夹接口入参
 * </pre>
 */
public class FolderEmptyBean {

    /**
     * If setData is never called this stays null, and a default Gson omits null fields, so the
     * body would then carry no data key at all.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String FolderId;
        /**
         * DeleteMode and DeleteSubFolders stay 0 and false when their setters are not called.
         */
        private int DeleteMode;
        private boolean DeleteSubFolders;

        public String getFolderId() {
            return FolderId;
        }

        public void setFolderId(String FolderId) {
            this.FolderId = FolderId;
        }

        public int getDeleteMode() {
            return DeleteMode;
        }

        public void setDeleteMode(int DeleteMode) {
            this.DeleteMode = DeleteMode;
        }

        public boolean isDeleteSubFolders() {
            return DeleteSubFolders;
        }

        public void setDeleteSubFolders(boolean DeleteSubFolders) {
            this.DeleteSubFolders = DeleteSubFolders;
        }
    }
}
