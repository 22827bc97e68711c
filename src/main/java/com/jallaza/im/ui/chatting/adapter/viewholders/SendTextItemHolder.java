/*
 * Binds a text message sent by the current user. It adds the upload progress and state icon after
 * the base binding, draws links in white, and switches the translation area and its tip between
 * three visibility combinations.
 */
package com.jallaza.im.ui.chatting.adapter.viewholders;

import android.graphics.Color;
import android.view.View;

import com.jallaza.im.R;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.chatting.adapter.MessagesAdapter;

public class SendTextItemHolder extends BaseTextItemHolder {

    public SendTextItemHolder(MessagesAdapter adapter, View item) {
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
        return Color.parseColor("#FFFFFF");
    }

    @Override
    protected void showTranslateView() {
        // The translation area and its tip are shown together. hideTranslateView mirrors this with
        // GONE, so neither keeps any layout space.
        itemView.findViewById(R.id.chatting_content_translate).setVisibility(View.VISIBLE);
        itemView.findViewById(R.id.chatting_content_translate_tip).setVisibility(View.VISIBLE);
    }

    @Override
    protected void hideTranslateView() {
        itemView.findViewById(R.id.chatting_content_translate).setVisibility(View.GONE);
        itemView.findViewById(R.id.chatting_content_translate_tip).setVisibility(View.GONE);
    }

    @Override
    protected void showTranslatingView() {
        View translate = itemView.findViewById(R.id.chatting_content_translate);
        View translateTip = itemView.findViewById(R.id.chatting_content_translate_tip);
        // The translation area is shown but the tip stays hidden, which is the only difference
        // from showTranslateView.
        translate.setVisibility(View.VISIBLE);
        translateTip.setVisibility(View.GONE);
    }
}
