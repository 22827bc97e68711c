/*
 * Contract for a presenter that handles an incoming meeting by uri, creator and type, and supplies
 * user info.
 */
package com.jallaza.meeting.gmeeting.presenter;

import com.jallaza.base.BasePresenter;
import com.briroza.platform.common.module.user.entities.UserInfo;

public interface ReceiveMeetingPresenter extends BasePresenter<ReceiveMeetingUi> {
    void receiveMeeting(String uri, String creator, String type);
    UserInfo getUserInfo();
}
