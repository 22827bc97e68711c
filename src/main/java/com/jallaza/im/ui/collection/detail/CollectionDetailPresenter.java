/*
 * Contract between the collection detail screen and its presenter. CollectionDetailView lists the
 * callbacks the screen implements, and the outer interface lists the actions the screen can ask
 * for on a CollectionMessage.
 */
package com.jallaza.im.ui.collection.detail;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.SpannableString;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.jallaza.im.data.persistence.CollectionMessage;
import com.jallaza.im.data.persistence.Message;

import java.util.List;

public interface CollectionDetailPresenter extends BasePresenter<CollectionDetailPresenter.CollectionDetailView> {

    /**
     * Callbacks the presenter uses to drive the screen. CollectionDetailActivity implements all of
     * them.
     */
    interface CollectionDetailView extends BaseView {
        void playVoice(String path);
        void playVideo(CollectionMessage collectionMessage);
        void forward(Message messageBean);
        void showForwardFail();
        void deleteAlter();
        void showFail(@StringRes int res);
        void finishActivity();
        Context getActivityContext();
        void setContent(SpannableString content);
    }

    void setTxTLink(String content);

    void playVoice(CollectionMessage collectionMessage);
    void playVideo(CollectionMessage collectionMessage);
    void forward(CollectionMessage collectionMessage);
    void downLoadFile(CollectionMessage collectionMessage);
    void delete(CollectionMessage collectionMessage);
    /**
     * Converts collection items into Message objects. The detail screen passes a one-element list
     * to open the preview.
     */
    List<Message> getMessageList(List<CollectionMessage> collectionMessages);
    /**
     * 仅删除本地收藏
     */
    void deleteLocalCollection(CollectionMessage collectionMessage);
}
