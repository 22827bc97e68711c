/*
 * Implements the prompt presenter as a no-op: registration does nothing, receiveMeeting ignores
 * its arguments and getUserInfo always returns null.
 */
package com.jallaza.meeting2.ui.phone;

import com.briroza.platform.common.module.user.entities.UserInfo;

public class ReceiveMeetingPresenterImpl implements ReceiveMeetingPresenter {

    @Override
    public void register(ReceiveMeetingUi view) {

    }

    @Override
    public void unregister(ReceiveMeetingUi view) {

    }


    @Override
    public void receiveMeeting(String userId, String name, String position) {
    }

    @Override
    public UserInfo getUserInfo() {
        return null;
    }
}
