/*
 * Shows a received text message with the sender's name and avatar, and asks the adapter to mark it
 * read once bound. The three translate methods switch the translation area between three states:
 * shown with its tip, in progress with the tip hidden, and hidden.
 */
package com.jallaza.im.ui.chatting.adapter.viewholders;

import android.view.View;

import com.jallaza.im.R;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.chatting.adapter.MessagesAdapter;

public class ReceiveTextItemHolder extends BaseTextItemHolder {

    public ReceiveTextItemHolder(MessagesAdapter adapter, View itemView) {
        super(adapter, itemView);
    }

    @Override
    public void bindTo(Message message) {
        super.bindTo(message);
        showUserName(R.id.chatting_name, message.getSender());
        mMessagesAdapter.readMessage(mMessageData, false, this::signReadState);
    }

    @Override
    public void loadAvatar() {
        loadParticipantAvatar(mMessageData.getSender(), R.id.chatting_avatar_iv);
    }

    @Override
    protected void showTranslateView() {
        itemView.findViewById(R.id.chatting_content_translate_layout).setVisibility(View.VISIBLE);
        itemView.findViewById(R.id.chatting_content_translate_tip).setVisibility(View.VISIBLE);
    }

    @Override
    protected void hideTranslateView() {
        // Only the outer layout is hidden; the tip keeps whatever visibility the last show call
        // gave it.
        itemView.findViewById(R.id.chatting_content_translate_layout).setVisibility(View.GONE);
    }

    @Override
    protected void showTranslatingView() {
        itemView.findViewById(R.id.chatting_content_translate_layout).setVisibility(View.VISIBLE);
        itemView.findViewById(R.id.chatting_content_translate_tip).setVisibility(View.GONE);
    }

    @Override
    protected int urlColor() {
        // Link color handed to the base class for received text is 0.
        return 0;
    }
}
