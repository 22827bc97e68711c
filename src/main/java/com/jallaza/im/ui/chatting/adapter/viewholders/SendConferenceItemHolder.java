/*
 * Shows a conference message the user sent. After the base binding it loads the user's own avatar
 * and sets the upload progress bar and state icon from the message state.
 */
package com.jallaza.im.ui.chatting.adapter.viewholders;

import android.view.View;

import com.jallaza.im.R;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.chatting.adapter.MessagesAdapter;

public class SendConferenceItemHolder extends BaseConferenceItemHolder {

    public SendConferenceItemHolder(MessagesAdapter adapter, View itemView) {
        super(adapter, itemView);
    }

    @Override
    public void bindTo(Message message) {
        super.bindTo(message);
        loadSelfAvatar(R.id.chatting_avatar_iv);
        setSendMsgState(message.getState(), R.id.uploading_pb, R.id.chatting_state_iv);
    }

    @Override
    public void clear() {

    }
}
