/*
 * Callbacks for the result of a phone invite and for the meeting ending.
 */
package com.jallaza.meeting.gmeeting.presenter;

import com.jallaza.base.BaseView;

public interface NumberKeyboardUi extends BaseView {
    void inviteSuccess();
    void inviteError();
    void onMeetingFinished();
}
