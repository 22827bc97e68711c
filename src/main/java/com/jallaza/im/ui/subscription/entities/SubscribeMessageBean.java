/*
 * Groups a stored Subscription with its latest Message and an unread count for one row of the
 * list. Every value is set from outside; the class computes nothing.
 */
package com.jallaza.im.ui.subscription.entities;

import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.data.persistence.Subscription;

/**
 * One subscription account in the subscriptions conversation: its last message and unread count.
 */
public class SubscribeMessageBean {
    private Subscription subscription;

    public Subscription getSubscription() {
        return subscription;
    }

    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }

    /**
     * Starts at 0, and nothing here keeps it in step with the stored messages.
     */
    private int unreadCount;

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    private Message message;

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

}
