package com.jallaza.im.ui.chatting.adapter;

import com.jallaza.im.data.persistence.Message;

/**
 * Adapter view type of a chat row, as ChattingViewHolderFactory reads it: the box type
 * (0 = sent, 1 = received) in bits 28-30 and the message type in the low 14 bits.
 */
public class ChattingItemViewUtil {

    public static int getItemViewType(Message message) {
        return ((message.getBoxType() & 7) << 28) | (message.getMsgType() & 0x3FFF);
    }
}
