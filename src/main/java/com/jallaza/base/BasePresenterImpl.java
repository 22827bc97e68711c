package com.jallaza.base;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;

/**
 * Presenter that keeps its view in mBaseView, collects its requests in mCompositeDisposable and
 * receives EventBus events (its subclasses declare @Subscribe methods) while a view is registered.
 */
public class BasePresenterImpl implements BasePresenter<BaseView> {

    protected BaseView mBaseView;
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    public void register(BaseView observer) {
        mBaseView = observer;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void unregister(BaseView observer) {
        EventBus.getDefault().unregister(this);
        // Pending requests are dropped before the view goes, so none of them reaches it later.
        mCompositeDisposable.clear();
        mBaseView = null;
    }
}
