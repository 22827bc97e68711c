/*
 * Contract between the collection category screen and its presenter. The presenter loads collected
 * messages of one message type from the local database and the server. The view renders them,
 * tracks multi-select state and shows the forward and delete dialogs.
 */
package com.jallaza.im.ui.collection.sort;

import android.support.annotation.StringRes;

import com.jallaza.base.BaseView;
import com.jallaza.im.data.persistence.CollectionMessage;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.collection.BaseCollectionPresenter;

import java.util.ArrayList;
import java.util.List;

public interface SortCollectionPresenter extends BaseCollectionPresenter<SortCollectionPresenter.SortCollectionView> {

    void queryFromDatabase(Integer type);

    /**
     * maxTime is the paging cursor. The fragment passes null for the first page and the last shown
     * item's favorites time afterwards.
     */
    void queryFromServer(Long maxTime, Integer type);

    void insertData(List<CollectionMessage> collectionMessages);

    List<Message> getMessageList(List<CollectionMessage> collectionMessages);

    void countSubscribeShare(Message message);

    interface SortCollectionView extends BaseView {

        String getSessionId();

        void update(List<CollectionMessage> list);

        void loadFinish();

        void forward(Message message);

        void multipleForward(ArrayList<Message> messages);

        void showForwardFail();

        void showMultiple(boolean enable);

        boolean getIsMultiple();

        boolean getMultipleChecked(String id);

        void setMessageCheck(CollectionMessage checkMessage,boolean isChecked);

        void setMultipleChecked(String id, boolean isChecked);

        void showFail(@StringRes int string);

        void showDeleteAlter(CollectionMessage message);

        void showMultipleDeleteAlter(ArrayList<CollectionMessage> messages);
    }
}
