/*
 * Defines the contract between the forward screen and its presenter. The screen calls start to
 * load conversations and the actions below. The presenter answers through ForwardView, showing
 * conversations or an empty state, toggling progress, and reporting a session id to send to
 * through sentMessageView.
 */
package com.jallaza.im.ui.forward.presenter;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.jallaza.im.data.persistence.Conversation;
import com.jallaza.im.data.persistence.Group;
import com.jallaza.im.data.persistence.Message;
import com.briroza.platform.common.module.user.entities.UserInfo;

import java.util.List;
import java.util.Map;

public interface ForwardPresenter extends BasePresenter<ForwardPresenter.ForwardView> {
    void start();

    /**
     * The implementation passes these on as login names, members, group name and user name.
     */
    void createGroupAndCloudDisk(List<String> loginNames, List<String> members, String groupName,String userName);

    Map<String, UserInfo> getUserMap();

    Map<String, Group> getGroupMap();

    /**
     * Only messages carrying a shareable link are counted.
     */
    void countSubscribeShare(Message message);

    void sentMessage(String message, String id);

    interface ForwardView extends BaseView {
        void updateConversation(List<Conversation> conversations);

        /**
         * Called with the id of the session the forwarded content should go to.
         */
        void sentMessageView(String id);

        void showEmpty();

        void hideEmpty();

        void showProgress();

        void dismissProgress();
    }
}
