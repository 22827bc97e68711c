/*
 * Holds the ReceiveMeetingUi passed to register and clears it on unregister; unlike the other
 * presenters in this package, it does not subscribe to the EventBus.
 */
package com.jallaza.meeting.gmeeting.presenter;

import com.briroza.platform.common.module.user.entities.UserInfo;

public class ReceiveMeetingPresenterImpl implements ReceiveMeetingPresenter {
    private ReceiveMeetingUi receiveMeetingUi;

    public ReceiveMeetingPresenterImpl() {
    }

    @Override
    public void register(ReceiveMeetingUi data) {
        // Stored only between register and unregister; unregister sets it back to null.
        this.receiveMeetingUi = data;
    }

    @Override
    public void unregister(ReceiveMeetingUi data) {
        this.receiveMeetingUi = null;
    }

    @Override
    public void receiveMeeting(String uri, String creator, String type) {
    }

    @Override
    public UserInfo getUserInfo() {
        return null;
    }
}
