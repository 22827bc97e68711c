package com.jallaza.im.ui.collection.service;

import java.util.List;

/**
 * One group of favourites in a lookCollection page: the server groups the favourites it lists,
 * and the screens flatten the groups' collectionNewList in order.
 */
public class CollectionServiceListBean {
    private List<CollectionServiceBean> collectionNewList;

    public List<CollectionServiceBean> getCollectionNewList() {
        return collectionNewList;
    }

    public void setCollectionNewList(List<CollectionServiceBean> collectionNewList) {
        this.collectionNewList = collectionNewList;
    }

}
