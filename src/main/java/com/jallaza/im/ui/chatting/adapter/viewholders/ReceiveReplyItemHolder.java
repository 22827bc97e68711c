/*
 * Shows a received reply message. After the base binding it shows the sender's name and asks the
 * adapter to mark the message read. loadAvatar loads the sender's avatar.
 */
package com.jallaza.im.ui.chatting.adapter.viewholders;

import android.view.View;

import com.jallaza.im.R;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.chatting.adapter.MessagesAdapter;

public class ReceiveReplyItemHolder extends BaseReplyItemHolder {

    public ReceiveReplyItemHolder(MessagesAdapter adapter, View itemView) {
        super(adapter, itemView);
    }

    @Override
    public void bindTo(Message message) {
        super.bindTo(message);
        showUserName(R.id.chatting_name, message.getSender());
        mMessagesAdapter.readMessage(mMessageData, false, this::signReadState);
    }

    @Override
    protected int urlColor() {
        // Link color handed to the base class for received replies is 0.
        return 0;
    }

    @Override
    public void loadAvatar() {
        loadParticipantAvatar(mMessageData.getSender(), R.id.chatting_avatar_iv);
    }
}
