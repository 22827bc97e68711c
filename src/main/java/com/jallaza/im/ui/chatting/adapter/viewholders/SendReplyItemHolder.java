/*
 * Binds a reply message sent by the current user. The base class does the common reply binding
 * first, then the upload progress bar and state icon are set from the message state, and the
 * user's own avatar is used.
 */
package com.jallaza.im.ui.chatting.adapter.viewholders;

import android.graphics.Color;
import android.view.View;

import com.jallaza.im.R;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.chatting.adapter.MessagesAdapter;

public class SendReplyItemHolder extends BaseReplyItemHolder {
    public SendReplyItemHolder(MessagesAdapter adapter, View item) {
        super(adapter, item);
    }


    @Override
    public void bindTo(Message msgData) {
        super.bindTo(msgData);
        setSendMsgState(msgData.getState(), R.id.uploading_pb, R.id.chatting_state_iv);
    }

    @Override
    public void loadAvatar() {
        loadSelfAvatar(R.id.chatting_avatar_iv);
    }

    @Override
    protected int urlColor() {
        // Links in sent reply bubbles are drawn white.
        return Color.parseColor("#FFFFFF");
    }
}
