/*
 * Shows a sticker message the user sent. The time line, unread line, own avatar and send-state
 * progress bar and icon are all set before the base binding runs. The conference, net-disk and
 * notice holders instead call the base first.
 */
package com.jallaza.im.ui.chatting.adapter.viewholders;

import android.view.View;

import com.jallaza.im.R;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.chatting.adapter.MessagesAdapter;

public class SendEmotionItemHolder extends BaseEmotionItemHolder {

    public SendEmotionItemHolder(MessagesAdapter adapter, View itemView) {
        super(adapter, itemView);
    }

    @Override
    public void bindTo(Message message) {
        showTimeLine();
        showUnReadLine();
        loadAvatar();
        setSendMsgState(message.getState(), R.id.uploading_pb, R.id.chatting_state_iv);
        super.bindTo(message);
    }

    private void loadAvatar() {
        loadSelfAvatar(R.id.chatting_avatar_iv);
    }

    @Override
    public void clear() {

    }
}
