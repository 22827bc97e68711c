/*
 * Presenter whose register and unregister do nothing; the activity does the sharing work itself.
 */
package com.jallaza.meeting2.ui.share;

public class ShareMeetingPresenterImpl implements ShareMeetingPresenter {

    @Override
    public void register(ShareMeetingView view) {

    }

    @Override
    public void unregister(ShareMeetingView view) {

    }
}
