/*
 * Contract for inviting one phone number into the current meeting.
 */
package com.jallaza.meeting.gmeeting.presenter;

import com.jallaza.base.BasePresenter;

public interface NumberKeyboardPresenter extends BasePresenter<NumberKeyboardUi> {
    void invitePhone(String phone);
}
