/*
 * Wraps a subscription DAO supplied by the caller. Reads, Rx streams and deletes are forwarded to
 * it unchanged, while inserts and updates are first announced on the subscription monitor. Each
 * announcement is emitted before the DAO write runs, so a listener can receive a change event
 * while the row is not yet written, or if the write then fails.
 */
package com.jallaza.im.data.persistence;

import android.util.Pair;

import com.jallaza.im.data.SubscriDataSource;
import com.jallaza.im.data.SubscriMonitor;

import io.reactivex.Flowable;

import java.util.List;

public class LocalSubscriDataSource implements SubscriDataSource {
    private SubscriptionDao mSubDao;

    public LocalSubscriDataSource(SubscriptionDao _SubDao) {
        mSubDao = _SubDao;
    }

    @Override
    public List<Long> insertSubscriList(List<Subscription> subscriptionList) {
        // An empty list skips the loop and still reaches the DAO; a null list throws here before
        // any write. A list of three subscriptions emits three INSERT events, then one bulk insert
        // call.
        if (subscriptionList.size() > 0) {
            for (Subscription sub : subscriptionList) {
                SubscriMonitor.getInstance().emitterSubscri(Pair.create(SubscriMonitor.SubscriChangeType.INSERT, sub));
            }
        }
        return mSubDao.insertSubscris(subscriptionList);
    }

    @Override
    public Subscription getSubscriById(String subId) {
        return mSubDao.getSubscriById(subId);
    }

    @Override
    public Flowable<Subscription> getSubscriByIdRx(String subId) {
        return mSubDao.getSubscriByIdRx(subId);
    }

    @Override
    public List<Subscription> getSubscriList() {
        return mSubDao.getSubscriList();
    }

    @Override
    public long updateSubscription(Subscription subscription) {
        SubscriMonitor.getInstance().emitterSubscri(Pair.create(SubscriMonitor.SubscriChangeType.UPDATE, subscription));
        // Only these seven fields are handed to the DAO, so any other Subscription field is left
        // as stored. The id from getSubsId selects the row.
        return mSubDao.updateSubscription(subscription.getSubsId(), subscription.getSubsName(), subscription.getLogoUrl(), subscription.getIntroduction(), subscription.getType(), subscription.getUpdateTime(), subscription.getSetTime());
    }

    @Override
    public Flowable<List<Subscription>> getSubscriListRx() {
        return mSubDao.getSubscriListRx();
    }


    @Override
    public List<Subscription> getSecSubscriList() {
        return mSubDao.getSecSubscriList();
    }

    @Override
    public int deleteAllSubscription() {
        return mSubDao.deleteAllSubscriptions();
    }


    @Override
    public long insertSubscri(Subscription sub) {
        // The single-item insert follows the same order as the list insert: announce first, then
        // write.
        SubscriMonitor.getInstance().emitterSubscri(Pair.create(SubscriMonitor.SubscriChangeType.INSERT, sub));
        return mSubDao.insertSubscri(sub);

    }
}
