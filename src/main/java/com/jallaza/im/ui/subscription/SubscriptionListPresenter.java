/*
 * Contract for the subscription list screen: the presenter syncs subscriptions and loads them, and
 * the view receives the resulting list.
 */
package com.jallaza.im.ui.subscription;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.jallaza.im.data.persistence.Subscription;

import java.util.List;

public interface SubscriptionListPresenter extends BasePresenter<SubscriptionListPresenter.View> {


    /**
     * Starts a sync of subscriptions; results are not returned through this method.
     */
    void sysnSubscriptions();

    void getSubscriptions();

    interface View extends BaseView {


        void updateSubscriptions(List<Subscription> datas);
    }

}
