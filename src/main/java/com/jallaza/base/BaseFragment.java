package com.jallaza.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the MVP fragments. The presenter from initPresenter() is kept in mPresenter and this
 * fragment is registered with it when a subclass calls super.onCreateView (after its own onCreate
 * has read the arguments the presenter needs), and unregistered in onDestroy.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView {

    protected P mPresenter;

    /**
     * The fragment's presenter, or null for a fragment without one.
     */
    protected abstract P initPresenter();

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mPresenter == null) {
            mPresenter = initPresenter();
            if (mPresenter != null) {
                mPresenter.register(this);
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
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
