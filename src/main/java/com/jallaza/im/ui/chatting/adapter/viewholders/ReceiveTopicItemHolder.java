/*
 * Shows a received topic message. After the base binding it loads the sender's avatar and name,
 * then asks the adapter to mark the message read, with signReadState run as the callback.
 */
package com.jallaza.im.ui.chatting.adapter.viewholders;

import android.view.View;

import com.jallaza.im.R;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.chatting.adapter.MessagesAdapter;

public class ReceiveTopicItemHolder extends BaseTopicItemHolder {
    public ReceiveTopicItemHolder(MessagesAdapter adapter, View itemView) {
        super(adapter, itemView);
    }

    @Override
    public void bindTo(Message message) {
        super.bindTo(message);
        loadParticipantAvatar(mMessageData.getSender(), R.id.chatting_avatar_iv);
        showUserName(R.id.chatting_name, message.getSender());
        mMessagesAdapter.readMessage(mMessageData, false, this::signReadState);
    }


    @Override
    public void clear() {

    }
}
