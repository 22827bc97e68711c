/*
 * Declares access to stored subscriptions in two forms: Flowable methods for reactive reads and
 * plain methods that return results directly, plus insert, update and bulk delete.
 */
package com.jallaza.im.data;

import com.jallaza.im.data.persistence.Subscription;

import io.reactivex.Flowable;

import java.util.List;

public interface SubscriDataSource {

    /**
     * Each Rx read has a blocking counterpart below it.
     */
    Flowable<List<Subscription>> getSubscriListRx();
    List<Subscription> getSubscriList();

    List<Subscription> getSecSubscriList();

    Flowable<Subscription> getSubscriByIdRx(String subscriId);
    Subscription getSubscriById(String subscriId);


    long insertSubscri(Subscription subscri);
    List<Long> insertSubscriList(List<Subscription> subscriList);

    long updateSubscription(Subscription subscription);
    int deleteAllSubscription();
}
