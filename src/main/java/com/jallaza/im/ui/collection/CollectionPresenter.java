/*
 * Defines the contract between the collection screen and its presenter: the presenter loads
 * collected messages from the local database or page by page from the server, stores server pages
 * locally and reports share statistics. CollectionView receives data, failures, forward requests
 * and multi-select changes, and in CollectionPresenterImpl it also holds the multi-select state,
 * session id and display name.
 */
package com.jallaza.im.ui.collection;

import android.app.Activity;
import android.support.annotation.StringRes;

import com.jallaza.base.BaseView;
import com.jallaza.im.data.persistence.CollectionMessage;
import com.jallaza.im.data.persistence.Message;

import java.util.ArrayList;
import java.util.List;

public interface CollectionPresenter extends BaseCollectionPresenter<CollectionPresenter.CollectionView>{

    void countSubscribeShare(Message message);

    void queryAllFromDatabase();

    /**
     * startId and pageSize are handed to the use case to build the request; the view gets
     * loadFinish once the request ends, whether it succeeds, fails or returns nothing.
     */
    void queryFromServer(Long startId,Integer pageSize);

    void insertData(List<CollectionMessage> collectionMessageList);

    interface CollectionView extends BaseView {

        void updateData(List<CollectionMessage> collectionMessageList);

        void showFail(@StringRes int id);

        void loadFinish();

        void forward(Message message);

        void multipleForward(ArrayList<Message> messageList);

        void showForwardFail();

        void showDeleteAlter(CollectionMessage collectionMessage);

        void showMultiple(boolean isMultiple);

        boolean getIsMultiple();

        boolean getMultipleChecked(String messageId);

        void setMultipleChecked(String messageId,boolean isChecked);

        /**
         * 设置该消息的勾选状态
         * @param collectionMessage
         * @param isCheck
         */
        void setMessageCheck(CollectionMessage collectionMessage,boolean isCheck);

        Activity getActivityInstance();

        /**
         * 获取会话ID
         * @return
         */
        String getSessionId();

        /**
         * 获取显示名称
         * @return
         */
        String getDisplayName();

        void showMultipleDeleteAlter(ArrayList<CollectionMessage> checkedList);

        void showMultipleForwardFail();
    }

}
