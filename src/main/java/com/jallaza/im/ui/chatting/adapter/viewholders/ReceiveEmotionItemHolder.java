/*
 * Binds an incoming emotion message. It draws the time and unread lines, the sender name and the
 * avatar, then sets isCollect from the message's EmotionInfoBean before handing over to the base
 * bindTo. The setContent override runs the base drawing first, then shows or hides the download
 * spinner and asks the adapter to mark the message read.
 */
package com.jallaza.im.ui.chatting.adapter.viewholders;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.jallaza.im.R;
import com.jallaza.im.common.Contants;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.chatting.adapter.MessagesAdapter;
import com.jallaza.im.ui.chatting.entities.javabean.EmotionInfoBean;

public class ReceiveEmotionItemHolder extends BaseEmotionItemHolder {

    public ReceiveEmotionItemHolder(MessagesAdapter adapter, View itemView) {
        super(adapter, itemView);
    }

    @Override
    public void bindTo(Message message) {
        showTimeLine(message.getCreateTime(), message.isShowTime(), R.id.chatting_time_line);
        showUnReadLine(message.isUnReadLine(), message.isShowTime(), R.id.chatting_un_read_line, R.id.chatting_un_read_line_text);
        showUserName(R.id.chatting_name, message.getSender());
        loadParticipantAvatar(message.getSender(), R.id.chatting_avatar_iv);
        EmotionInfoBean bean = EmotionInfoBean.fromMessage(mMessageData);
        // Reset on every bind so that a recycled holder does not keep the previous message's
        // value. It becomes true only when the bean, its data and a non-empty Base64 id are all
        // present.
        isCollect = false;
        if (bean != null && bean.getData() != null && !TextUtils.isEmpty(bean.getData().getBase64Id())) {
            isCollect = true;
        }
        super.bindTo(message);
    }

    @Override
    protected void setContent() {
        super.setContent();
        showState();
        // The read request is made after the content is drawn, with signReadState as the callback.
        mMessagesAdapter.readMessage(mMessageData, false, this::signReadState);
    }

    private void showState() {
        ProgressBar downloadingProgressBar = itemView.findViewById(R.id.downloading_pb);
        // state 3: still downloading
        if (mMessageData.getState() == Contants.MSG_STATE_RECEIVE) {
            downloadingProgressBar.setVisibility(View.VISIBLE);
        } else {
            downloadingProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void clear() {

    }

}
