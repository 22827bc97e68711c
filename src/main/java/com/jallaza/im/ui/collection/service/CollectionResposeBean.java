/*
 * Wraps a list of CollectionListBean entries as a plain bean, with accessors and a toString that
 * prints the list.
 */
package com.jallaza.im.ui.collection.service;

import java.util.List;

public class CollectionResposeBean {

    private List<CollectionListBean> list;

    public List<CollectionListBean> getList() {
        return list;
    }

    public void setList(List<CollectionListBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "CollectionResposeBean{" +
                "list=" + list +
                '}';
    }
}
