/*
 * Contract between a download view and its presenter: downLoad starts a fetch, and the view gets
 * goToForward or quit callbacks.
 */
package com.jallaza.im.ui.forward.presenter;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;

/**
 * Downloads a video before it is forwarded.
 */
public interface DownLoadPresenter extends BasePresenter<DownLoadPresenter.DownLoadView> {

    void downLoad(String url, String args, String fullName);

    void clearListener(String tag);

    interface DownLoadView extends BaseView {
        void goToForward();

        void quit();
    }
}
