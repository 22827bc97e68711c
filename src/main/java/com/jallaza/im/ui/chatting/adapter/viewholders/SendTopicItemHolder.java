/*
 * Binds a topic message sent by the current user. The base binding runs first, then the user's own
 * avatar, the upload progress and the state icon.
 */
package com.jallaza.im.ui.chatting.adapter.viewholders;

import android.view.View;

import com.jallaza.im.R;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.chatting.adapter.MessagesAdapter;

public class SendTopicItemHolder extends BaseTopicItemHolder {
    public SendTopicItemHolder(MessagesAdapter adapter, View item) {
        super(adapter, item);
    }

    @Override
    public void bindTo(Message msgData) {
        super.bindTo(msgData);
        loadSelfAvatar(R.id.chatting_avatar_iv);
        setSendMsgState(msgData.getState(), R.id.uploading_pb, R.id.chatting_state_iv);
    }

    /**
     * Nothing is released when this holder is cleared.
     */
    @Override
    public void clear() {

    }
}
