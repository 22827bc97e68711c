package com.jallaza.base;

/**
 * Presenter side of the MVP screens. BaseActivity and BaseFragment register their view once the
 * presenter is made and unregister it when the screen is destroyed.
 */
public interface BasePresenter<V extends BaseView> {

    void register(V view);

    void unregister(V view);
}
