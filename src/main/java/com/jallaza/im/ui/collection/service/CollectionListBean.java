package com.jallaza.im.ui.collection.service;

import java.util.List;

/**
 * One page of favourites as the server lists them.
 */
public class CollectionListBean {
    private List<CollectionServiceListBean> list;

    public List<CollectionServiceListBean> getList() {
        return list;
    }

    public void setList(List<CollectionServiceListBean> list) {
        this.list = list;
    }

}
