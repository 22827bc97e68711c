/*
 * Holder for the list header row that the factory creates for MessagesAdapter.ITEM_TYPE_HEADER.
 * Binding and clearing do nothing, so the inflated layout shows unchanged.
 */
package com.jallaza.im.ui.chatting.adapter.viewholders;

import android.view.View;

import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.chatting.adapter.MessagesAdapter;

public class HeaderItemHolder extends BaseChattingItemHolder {

    public HeaderItemHolder(MessagesAdapter adapter, View itemView) {
        super(adapter, itemView);

    }


    @Override
    public void bindTo(Message message) {

    }

    @Override
    public void clear() {

    }

}
