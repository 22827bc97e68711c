package com.jallaza.im.ui.collection.service;

/**
 * One page of favourites as the server lists them.
 */
public class CollectionListBean {
    private String list;

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }

}
