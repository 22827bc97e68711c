/*
 * Carries the collectionIds to delete in one request, as a plain bean with no logic.
 */
package com.jallaza.im.ui.collection.service;

import java.util.List;

/**
 * The favourites to delete at once.
 */
public class MultipleDeleteBean {
    private List<String> collectionIds;

    public List<String> getCollectionIds() {
        return collectionIds;
    }

    public void setCollectionIds(List<String> collectionIds) {
        this.collectionIds = collectionIds;
    }

}
