/*
 * Shows a received link-share message and adds the sender's avatar and name after the base
 * binding. Unlike the other received holders, it does not ask the adapter to mark the message
 * read.
 */
package com.jallaza.im.ui.chatting.adapter.viewholders;

import android.view.View;

import com.jallaza.im.R;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.chatting.adapter.MessagesAdapter;

public class ReceiveUrlShareItemHolder extends BaseUrlShareItemHolder {

    public ReceiveUrlShareItemHolder(MessagesAdapter adapter, View itemView) {
        super(adapter, itemView);
    }

    @Override
    public void bindTo(Message message) {
        super.bindTo(message);
        loadParticipantAvatar(mMessageData.getSender(), R.id.chatting_avatar_iv);
        showUserName(R.id.chatting_name, message.getSender());
    }

    @Override
    public void clear() {

    }
}
