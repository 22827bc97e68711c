/*
 * Holds only lifecycle state for the location adjustment screen: register stores the view and
 * creates a disposable container, and unregister clears the container and drops the view.
 */
package com.ixvenor.eop.module.fieldpunch.presenter;

import io.reactivex.disposables.CompositeDisposable;

public class LocationAdjustPresenterIplm implements LocationAdjustPresenter {
    public static final String TAG = "LocationAdjustPresenterIplm";

    private LocationAdjustView mAdjustView;
    private CompositeDisposable mDisposable;

    @Override
    public void register(LocationAdjustView view) {
        mDisposable = new CompositeDisposable();
        mAdjustView = view;
    }

    @Override
    public void unregister(LocationAdjustView view) {
        // register must have run first, because the container exists only after it.
        mDisposable.clear();
        mAdjustView = null;
    }
}
