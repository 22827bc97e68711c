package com.jallaza.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

/**
 * Base of the MVP fragments. The presenter from initPresenter() is kept in mPresenter and this
 * fragment is registered with it in onCreate (before onCreateView) and unregistered in onDestroy.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView {

    protected P mPresenter;

    /**
     * The fragment's presenter, or null for a fragment without one.
     */
    protected abstract P initPresenter();

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.register(this);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.unregister(this);
        }
        super.onDestroy();
    }
}
