/*
 * Contract between the chat settings screen and its logic. The screen asks to load, pin, mute or
 * clear a session, and the logic answers through ChattingDetailView with conversation data, a mute
 * refresh or a failure string resource.
 */
package com.jallaza.im.ui.chatting;

import android.content.Context;
import android.support.annotation.StringRes;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.jallaza.im.data.persistence.Conversation;

public interface ChattingDetailPresenter extends BasePresenter<ChattingDetailPresenter.ChattingDetailView> {
    void syncConversation(String sessionId);

    void setSessionToTop(Conversation conversation, boolean isTop);

    void setMuteNotice(String groupId, boolean notice);

    void insertConversation(Conversation conversation);

    void deleteLocalMessage(String sessionId);

    interface ChattingDetailView extends BaseView {
        void setConversationInfo(Conversation conversation);

        void setMuteNotice();

        void showFail(@StringRes int error);

        Context getActivityContext();
    }
}
