/*
 * Declares the operations a collection-list presenter offers its view: deleting and forwarding one
 * or many saved messages, tracking multi-select check state, and exposing the session and activity
 * context. The type parameter T is bounded by BaseView but appears in none of the declared
 * signatures.
 */
package com.jallaza.im.ui.collection;

import android.app.Activity;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.jallaza.im.data.persistence.CollectionMessage;

import java.util.ArrayList;
import java.util.List;

public interface BaseCollectionPresenter<T extends BaseView> extends BasePresenter {
    void deleteCollection(CollectionMessage entity);

    void multipleDelete(ArrayList<CollectionMessage> collectionList);

    void deleteLocalCollection(CollectionMessage entity);

    void deleteLocalCollections(List<CollectionMessage> entityList);

    void forward(CollectionMessage entity);

    void multipleForward(ArrayList<CollectionMessage> collectionList);

    void showForwardFail();

    boolean getIsMultiple();

    boolean getMultipleChecked(String msgId);

    void setMultipleChecked(String msgId, boolean check);

    void setMessageCheck(CollectionMessage message, boolean check);

    String getSessionId();

    String getDisplayName();

    void deleteAlert(CollectionMessage entity);

    void showMultiple();

    boolean isOnlyForward();

    Activity getActivityInstance();
}
