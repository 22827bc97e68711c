/*
 * Share screen contract: the view adds a string-resource toast to BaseView; the presenter adds
 * nothing.
 */
package com.jallaza.meeting2.ui.share;

import android.support.annotation.StringRes;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;

public interface ShareMeetingPresenter extends BasePresenter<ShareMeetingPresenter.ShareMeetingView> {
    interface ShareMeetingView extends BaseView {
        void showToast(@StringRes int rid);
    }
}
