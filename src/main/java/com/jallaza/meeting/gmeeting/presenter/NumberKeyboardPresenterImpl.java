/*
 * Invites a phone number into the current meeting and reports the result to the keyboard UI.
 * invitePhone builds a request with the number and the meeting's unique id, password and type,
 * then hands it to a cached InviteMobilesUserCase. Results return through the default EventBus.
 * Only events tagged ACTION_INVITE_MOBILES, plus the meeting-finished property id, reach the UI.
 * The UI reference is set in register and cleared in unregister, which match the bus subscription.
 */
package com.jallaza.meeting.gmeeting.presenter;

import com.jallaza.meeting.gmeeting.domain.InviteMobilesUserCase;
import com.jallaza.meeting.gmeeting.events.BaseResponseEvent;
import com.jallaza.meeting.gmeeting.events.HttpConst;
import com.jallaza.meeting.gmeeting.events.PropertyChangeEvent;
import com.jallaza.meeting.gmeeting.events.RequestError;
import com.jallaza.meeting.gmeeting.sfb.SfbManager;
import com.jallaza.meeting.mo.InviteMobilesReq;
import com.jallaza.meeting.util.MeetingUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NumberKeyboardPresenterImpl implements NumberKeyboardPresenter {
    /**
     * Non-null only between register and unregister, the same window in which the bus delivers
     * events to the handlers that use it.
     */
    private NumberKeyboardUi numberKeyboardUi;
    /**
     * Created on the first invite and then reused, since each result comes back as a bus event and
     * not as a return value.
     */
    private InviteMobilesUserCase inviteMobilesUserCase;

    public NumberKeyboardPresenterImpl() {
    }

    @Override
    public void register(NumberKeyboardUi view) {
        // The view is set before registering so that an event delivered right after registration
        // finds a UI to call.
        this.numberKeyboardUi = view;

        EventBus.getDefault().register(this);
    }

    @Override
    public void unregister(NumberKeyboardUi view) {
        this.numberKeyboardUi = null;

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void invitePhone(String phone) {
        if(inviteMobilesUserCase == null) {
            inviteMobilesUserCase = new InviteMobilesUserCase();
        }

        InviteMobilesReq requestDO = MeetingUtil.getRequestDO(new InviteMobilesReq());
        List<String> list = new ArrayList<String>();
        // The request carries a list of joiners, so the one number is wrapped in a one-element
        // list.
        list.add(phone);
        requestDO.setListJoiner(list);

        // Unique id, password and type are added on top of the fields that getRequestDO fills.
        requestDO.setUniqueId(SfbManager.getInstance().getMeetingParam().uniqueId);
        requestDO.setPassword(MeetingUtil.getPassword());
        requestDO.setType(SfbManager.getInstance().getMeetingParam().type);

        inviteMobilesUserCase.inviteMobiles(requestDO);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseResponseSuccess(BaseResponseEvent event) {
        switch (event.getActionType()) {
            case HttpConst.ACTION_INVITE_MOBILES:
                numberKeyboardUi.inviteSuccess();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseResponseError(RequestError error) {
        switch (error.getAction()) {
            case HttpConst.ACTION_INVITE_MOBILES:
                numberKeyboardUi.inviteError();
                break;
            default:
                break;
        }
    }

    // Property id 1: meeting finished
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMeetingStateEvent(PropertyChangeEvent event) {
        // Only property id 1 matters to this screen; every other id is ignored.
        switch (event.getPropertyId()) {
            case 1:
                numberKeyboardUi.onMeetingFinished();
                break;
            default:
                break;
        }
    }
}
