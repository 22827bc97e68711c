/*
 * Declares the presenter contract for the incoming-meeting prompt, bound to ReceiveMeetingUi
 * through BasePresenter.
 */
package com.jallaza.meeting2.ui.phone;

import com.jallaza.base.BasePresenter;
import com.briroza.platform.common.module.user.entities.UserInfo;

public interface ReceiveMeetingPresenter extends BasePresenter<ReceiveMeetingUi> {

    void receiveMeeting(String userId, String name, String position);

    UserInfo getUserInfo();

}
