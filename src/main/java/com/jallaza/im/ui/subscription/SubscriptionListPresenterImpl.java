/*
 * Presenter for the subscription list. register creates the view link, a disposable container, a
 * local data source over the Room subscription DAO, and the use case. sysnSubscriptions hands
 * syncing to the use case, while getSubscriptions reads from the local source and passes each
 * emitted list to the view. unregister disposes the pending reads.
 */
package com.jallaza.im.ui.subscription;

import com.jallaza.im.data.persistence.IMDatabase;
import com.jallaza.im.data.persistence.LocalSubscriDataSource;
import com.jallaza.im.data.persistence.Subscription;
import com.jallaza.im.data.persistence.SubscriptionDao;
import com.jallaza.im.ui.subscription.usercase.SubscriUserCase;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SubscriptionListPresenterImpl implements SubscriptionListPresenter {

    private static final String TAG = "SubscriptionListPresenterImpl";

    private LocalSubscriDataSource mLocalSubscriDataSource;
    private CompositeDisposable mComposite;
    private View mView;
    private SubscriUserCase mSubscriUserCase;

    @Override
    public void sysnSubscriptions() {
        // The result is not observed here; the list reaches the view only through
        // getSubscriptions' local read.
        mSubscriUserCase.getAllSubscriptionList();
    }

    @Override
    public void getSubscriptions() {
        // Reads on the IO scheduler and delivers on the main thread, so the view can update
        // widgets directly.
        Disposable disposable = mLocalSubscriDataSource.getSubscriListRx().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriList -> handleData(subscriList),
                        throwable -> {
                            // Errors are only logged; the view receives nothing in that case.
                            XLog.e(TAG, throwable);
                        });
        // Added to the composite so that unregister can dispose it.
        mComposite.add(disposable);
    }

    private void handleData(List<Subscription> subscriList) {
        mView.updateSubscriptions(subscriList);

    }

    @Override
    public void register(View view) {
        // Every other method uses fields set here, so register must run before sysnSubscriptions
        // or getSubscriptions.
        mView = view;
        mComposite = new CompositeDisposable();

        SubscriptionDao subscriDao = IMDatabase.getInstance(BaseApplication.getInstance()).subscriptionDao();

        mLocalSubscriDataSource = new LocalSubscriDataSource(subscriDao);
        mSubscriUserCase = new SubscriUserCase();
    }

    @Override
    public void unregister(View view) {
        // clear disposes the active reads but keeps mView; a later register creates a fresh
        // composite.
        mComposite.clear();
    }
}
