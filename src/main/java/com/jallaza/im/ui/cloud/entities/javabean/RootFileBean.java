package com.jallaza.im.ui.cloud.entities.javabean;

/**
 * The net-disk root listing.
 */
public class RootFileBean {
    private String docinfos;

    public String getDocinfos() {
        return docinfos;
    }

    public void setDocinfos(String docinfos) {
        this.docinfos = docinfos;
    }


    public static class RootDirInfoBean {
    }
}
