/*
 * Binds a system notification row in the chat. The time line and unread line come first, then the
 * text that GroupNoticeUtil builds from the message's customer data and the view's context.
 */
package com.jallaza.im.ui.chatting.adapter.viewholders;

import android.view.View;
import android.widget.TextView;

import com.jallaza.im.R;
import com.jallaza.im.common.utils.GroupNoticeUtil;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.chatting.adapter.MessagesAdapter;

public class SysNotifyItemHolder extends BaseChattingItemHolder {
    /**
     * Holds the message of the current binding. setContent reads it, so bindTo assigns it first.
     */
    private Message mMessage;

    public SysNotifyItemHolder(MessagesAdapter adapter, View item) {
        super(adapter, item);
    }

    @Override
    public void bindTo(Message msgData) {
        mMessage = msgData;
        showTimeLine();
        showUnReadLine();
        setContent();
    }

    private void setContent() {
        TextView chattingContent = itemView.findViewById(R.id.chatting_sys_notify_content);
        chattingContent.setText(GroupNoticeUtil.getDisplayGroupNotice(mMessage.getCustomerData(),itemView.getContext()));
    }

    @Override
    public void clear() {
    }

}
