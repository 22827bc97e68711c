package com.jallaza.im.data.persistence;

import com.jallaza.base.indexbar.bean.BaseIndexPinyinBean;

/**
 * Pairs a Subscription with the index-bar bean so the subscription list can sort it and show it
 * under the index letter of its name.
 */
public class SubscriptionIndex extends BaseIndexPinyinBean {

    private Subscription subscription;

    public SubscriptionIndex(Subscription subscription) {
        this.subscription = subscription;
    }

    public Subscription getSubscription() {
        return subscription;
    }

    @Override
    public String getTarget() {
        return subscription.getSubsName();
    }
}
