package com.jallaza.im.data.persistence;

/**
 * Result of ConversationDao.getUnreadCount: the unread total and how many conversations hold it.
 */
public class UnreadCount {
    private long sum;
    private long conversationCount;

    public long getSum() {
        return sum;
    }

    public void setSum(long sum) {
        this.sum = sum;
    }

    public long getConversationCount() {
        return conversationCount;
    }

    public void setConversationCount(long conversationCount) {
        this.conversationCount = conversationCount;
    }
}
