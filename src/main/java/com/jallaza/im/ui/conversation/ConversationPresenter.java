package com.jallaza.im.ui.conversation;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.jallaza.im.data.ConversationData;
import com.jallaza.im.data.persistence.Group;
import com.jallaza.im.data.persistence.Subscription;

/**
 * The fragment calls these methods; the presenter answers through View, and the fragment
 * unregisters in onDestroyView.
 */
public interface ConversationPresenter extends BasePresenter<ConversationPresenter.View>{
    void getConnectState();

    void getConversations();

    void deleteConversation(String conversationId);

    /**
     * The fragment passes "~subscribe" here when the subscription list closes.
     */
    void clearReadCount(String conversationId);

    void clearAllReadCount();

    void getSubscriptionConversations();

    void getSubscriptionInfo(String conversationId);

    interface View extends BaseView{
        /**
         * netState becomes the title text in the normal list; netError is passed to the adapter.
         */
        void updateState(String netState,boolean netError);

        void updateConversation(ConversationData data);

        void updateGroup(Group group);

        void updateMuteState();

        void toTop();

        void updateSubscription(Subscription subscription);
    }


}
