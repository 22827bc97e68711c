/*
 * Fetches subscription data from a remote service, stores it in the local subscription table, and
 * refreshes the conversation rows derived from it. The constructor builds three local data sources
 * on the app-wide database and application instance. The methods here work in one of three ways:
 * some subscribe to the network call themselves on IO threads, some return a Single whose map step
 * does the database writes when the caller subscribes, and the rest simply delegate to a local
 * data source. updateSubscription writes one row on an RxJava 1 IO thread and only logs the
 * outcome.
 */
package com.jallaza.im.ui.subscription.usercase;

import android.annotation.SuppressLint;

import com.jallaza.im.common.utils.IMUtil;
import com.jallaza.im.data.MessageDataSource;
import com.jallaza.im.data.persistence.Conversation;
import com.jallaza.im.data.persistence.IMDatabase;
import com.jallaza.im.data.persistence.LocalConversationDataSource;
import com.jallaza.im.data.persistence.LocalMessageDataSource;
import com.jallaza.im.data.persistence.LocalSubscriDataSource;
import com.jallaza.im.data.persistence.Subscription;
import com.jallaza.im.ui.subscription.SubscriService;
import com.jallaza.im.ui.subscription.entities.SubscriBean;
import com.jallaza.im.ui.subscription.entities.SubscribeMessageBean;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class SubscriUserCase {
    public static final String TAG = "SubscriUserCase";
    private LocalSubscriDataSource localSubscriDataSource;
    private LocalConversationDataSource conversationDataSource;
    private MessageDataSource mMessageDataSource;

    public SubscriUserCase() {
        localSubscriDataSource = new LocalSubscriDataSource(IMDatabase.getInstance(BaseApplication.getInstance()).subscriptionDao());
        conversationDataSource = new LocalConversationDataSource(IMDatabase.getInstance(BaseApplication.getInstance()).conversationDao());
        mMessageDataSource = new LocalMessageDataSource(BaseApplication.getInstance());
    }

    /**
     * Fire-and-forget, so nothing is returned. A successful response inserts every mapped
     * subscription, while a failed response or an empty or null list writes nothing. Errors are
     * only logged. Both subscribeOn and observeOn use IO, so the insert never runs on the caller's
     * thread.
     */
    public void getAllSubscriptionList() {
        ServiceFactory.create(SubscriService.class).getAllSubscriList().subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(response -> {
                    if (response.isSussess()) {
                        List<Subscription> list = new ArrayList<>();
                        if (response.getData() != null && response.getData().getData() != null) {
                            for (SubscriBean item : response.getData().getData()) {
                                list.add(Subscription.createByBean(item));
                            }
                        }
                        if (list.size() > 0) {
                            localSubscriDataSource.insertSubscriList(list);
                        }
                    }
                }, e -> {
                    XLog.e(e);
                });
    }

    /**
     * Yields the id returned by insertConversation, or -1 when the response fails, the
     * subscription insert affects no row, or IMUtil returns no conversation. The writes run inside
     * map, on whatever thread delivers the response.
     */
    @SuppressLint("CheckResult")
    public Single<Long> getSubscriptionInfo(String subscriId) {
        return ServiceFactory.create(SubscriService.class).getSubscriptionInfo(subscriId)
                .map(response -> {
                    if (response.isSussess()) {
                        Subscription subscription = Subscription.createByBean(response.getData());
                        // The conversation is touched only when the subscription row was actually
                        // written (insert result above 0).
                        if (localSubscriDataSource.insertSubscri(subscription) > 0) {
                            Conversation conversation = IMUtil.updateConversation(subscription);
                            if (conversation != null) {
                                return conversationDataSource.insertConversation(conversation);
                            }
                        }
                    }
                    return -1L;
                });
    }

    /**
     * Returns the value the caller should pass as the next lastTime. On success with data that is
     * the server's systemTime, even if the list was empty. Otherwise the given lastTime comes back
     * unchanged, so a failed call (lastTime 1000 gives 1000) leaves the sync point where it was.
     */
    public Single<Long> getIncrementSubscriList(long lastTime) {
        return ServiceFactory.create(SubscriService.class).getIncrementSubscriList(lastTime)
                .map(response -> {
                    if (response.isSussess()) {
                        List<Subscription> list = new ArrayList<>();
                        // Null data ends the call early with the old cursor, before any insert or
                        // the systemTime read.
                        if (response.getData() == null) {
                            return lastTime;
                        }
                        if (response.getData().getData() != null) {
                            for (SubscriBean item : response.getData().getData()) {
                                list.add(Subscription.createByBean(item));
                            }
                        }
                        if (list.size() > 0) {
                            // Conversations are rebuilt from the whole fetched list only when the
                            // insert reported at least one row id.
                            List<Long> res = localSubscriDataSource.insertSubscriList(list);
                            if (res != null && res.size() > 0) {
                                List<Conversation> conversationList = IMUtil.updateConversation(list);
                                if (conversationList != null && conversationList.size() > 0) {
                                    conversationDataSource.insertConversationList(conversationList);
                                }
                            }
                        }
                        return response.getData().getSystemTime();
                    }
                    return lastTime;
                });
    }

    /**
     * Passes straight through to the local source; the Flowable comes from the database layer.
     */
    public Flowable<Subscription> getSubscriByIdRx(String subscriptionId) {
        return localSubscriDataSource.getSubscriByIdRx(subscriptionId);
    }

    /**
     * A null subscription is ignored. The update runs on an RxJava 1 IO thread, and the caller
     * gets no result, only log lines.
     */
    public void updateSubscription(Subscription subscription) {
        if (subscription == null) {
            return;
        }
        Observable.create(new Observable.OnSubscribe<Long>() {
            @Override
            public void call(Subscriber<? super Long> subscriber) {
                subscriber.onNext(localSubscriDataSource.updateSubscription(subscription));
                subscriber.onCompleted();
            }
        }).subscribeOn(rx.schedulers.Schedulers.io())
                //在IO线程执行
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        XLog.d("订阅号数据更新完成");
                    }

                    @Override
                    public void onError(Throwable e) {
                        XLog.e(e);
                    }

                    @Override
                    public void onNext(Long res) {
                        boolean success = false;
                        // The update's return value is treated as an affected-row count: above 0
                        // means success, while null or 0 logs failure.
                        if (res != null && res.intValue() > 0) {
                            success = true;
                        }
                        XLog.d("订阅号数据更新" + (success ? "成功" : "失败"));
                    }
                });
    }

    /**
     * Delegates to the local message source, which reads the subscription messages.
     */
    public Single<List<SubscribeMessageBean>> getSubscribMessageList() {
        return mMessageDataSource.getSubscribeMessageList();
    }
}
