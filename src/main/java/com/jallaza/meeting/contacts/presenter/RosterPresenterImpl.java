/*
 * Turns roster actions into remote meeting requests and relays their outcomes back to the view.
 * Each action lazily creates its use-case object, builds a request through MeetingUtil and sends
 * it without waiting for a return value. Results arrive later as EventBus events. The subscribers
 * run on the main thread and map each action code to either a success callback on the view or a
 * localised error message; meeting state events map to the finish and refresh callbacks. register
 * and unregister bracket the period in which these events are received, and unregister also drops
 * the view reference.
 */
package com.jallaza.meeting.contacts.presenter;

import com.jallaza.meeting.R;
import com.jallaza.meeting.contacts.activity.MeetingParticipantActivitiy;
import com.jallaza.meeting.gmeeting.domain.InviteEmailsUserCase;
import com.jallaza.meeting.gmeeting.domain.InvitedListUserCase;
import com.jallaza.meeting.gmeeting.domain.MuteAllUserCase;
import com.jallaza.meeting.gmeeting.domain.MuteOneUserCase;
import com.jallaza.meeting.gmeeting.domain.RemoveParticipantsUserCase;
import com.jallaza.meeting.gmeeting.domain.UnmuteAllUserCase;
import com.jallaza.meeting.gmeeting.domain.UnmuteOneUserCase;
import com.jallaza.meeting.gmeeting.events.BaseResponseEvent;
import com.jallaza.meeting.gmeeting.events.InvitedPersonEvent;
import com.jallaza.meeting.gmeeting.events.PropertyChangeEvent;
import com.jallaza.meeting.gmeeting.events.RequestError;
import com.jallaza.meeting.gmeeting.sfb.SfbManager;
import com.jallaza.meeting.mo.BaseReqDO;
import com.jallaza.meeting.mo.InviteEmailsReq;
import com.jallaza.meeting.mo.InvitedListReqDO;
import com.jallaza.meeting.mo.MuteAllReq;
import com.jallaza.meeting.mo.MuteUserReq;
import com.jallaza.meeting.mo.RemoveParticipantsReq;
import com.jallaza.meeting.mo.UnMuteUserReq;
import com.jallaza.meeting.util.MeetingUtil;
import com.briroza.platform.framework.utils.XLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RosterPresenterImpl implements RosterPresenter {
    private final String TAG = RosterPresenterImpl.class.getSimpleName();
    private RoasterView mRoasterViwe;
    private final MeetingParticipantActivitiy mContext;
    private RemoveParticipantsUserCase removeParticipantsUserCase;
    private MuteOneUserCase muteOneUserCase;
    private UnmuteOneUserCase unmuteOneUserCase;
    private MuteAllUserCase muteAllUserCase;
    private UnmuteAllUserCase unmuteAllUserCase;
    private InviteEmailsUserCase inviteEmailsUserCase;

    public RosterPresenterImpl(RoasterView roasterView) {
        this.mRoasterViwe = roasterView;
        // The view must be a MeetingParticipantActivitiy, otherwise this cast throws; it is kept
        // as mContext so error strings can be loaded from its resources.
        this.mContext = (MeetingParticipantActivitiy) mRoasterViwe;
    }

    @Override
    public void register(RoasterView view) {
        // The argument is not used; events go to the view that was given to the constructor.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unregister(RoasterView view) {
        this.mRoasterViwe = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void removeParticipant(final String sip) {
        // Each use-case object is created on first use and reused by later calls of the same
        // action.
        if (removeParticipantsUserCase == null) {
            removeParticipantsUserCase = new RemoveParticipantsUserCase();
        }
        RemoveParticipantsReq requestDO = MeetingUtil.getRequestDO(new RemoveParticipantsReq());

        // The request takes a list, so the single SIP address is wrapped in a one-element list.
        List<String> sipList = new ArrayList<>();
        sipList.add(sip);
        requestDO.setListRemover(sipList);

        removeParticipantsUserCase.removeParticipantsRemote(requestDO);
    }

    @Override
    public void muteOne(String sid) {
        if (muteOneUserCase == null) {
            muteOneUserCase = new MuteOneUserCase();
        }

        MuteUserReq requestDO = MeetingUtil.getRequestDO(new MuteUserReq());
        requestDO.setMuteUser(sid);

        muteOneUserCase.muteOneRemote(requestDO);
    }

    @Override
    public void unMuteOne(String sid) {
        if (unmuteOneUserCase == null) {
            unmuteOneUserCase = new UnmuteOneUserCase();
        }

        UnMuteUserReq requestDO = MeetingUtil.getRequestDO(new UnMuteUserReq());
        requestDO.setUnMuteUser(sid);

        unmuteOneUserCase.unmuteOneRemote(requestDO);
    }

    @Override
    public void muteAll() {
        if (muteAllUserCase == null) {
            muteAllUserCase = new MuteAllUserCase();
        }
        MuteAllReq requestDO = MeetingUtil.getRequestDO(new MuteAllReq());
        // The request carries the local user's own SIP address in its unmute-user field.
        requestDO.setUnMuteUserSipAddress(SfbManager.getInstance().getSelfSip());

        muteAllUserCase.muteAllRemote(requestDO);
    }

    @Override
    public void unMuteAll() {
        if (unmuteAllUserCase == null) {
            unmuteAllUserCase = new UnmuteAllUserCase();
        }

        // Unmuting everyone sets no extra fields, so only the base request produced by
        // getRequestDO is sent.
        unmuteAllUserCase.unmuteAllRemote(MeetingUtil.getRequestDO(new BaseReqDO()));
    }

    /**
     * 邀请
     */
    @Override
    public void inviteByEmail(ArrayList<String> emailData,ArrayList<String> sipData) {
        if (inviteEmailsUserCase == null) {
            inviteEmailsUserCase = new InviteEmailsUserCase();
        }
        // The email list and the SIP list both go into a single request built by MeetingUtil.
        InviteEmailsReq requestDO1 = MeetingUtil.getInviteEmailDO(emailData,sipData);

        inviteEmailsUserCase.inviteEmailRemote(requestDO1);
    }

    /**
     * 得到邀请列表
     */
    @Override
    public void getInvitedPerson() {
        // Unlike the other actions, this one creates a new use case on every call. The list is
        // delivered through InvitedPersonEvent, and the 329 case in onBaseResponseError carries
        // the invited-list failure message.
        InvitedListUserCase invitedListUserCase = new InvitedListUserCase();
        InvitedListReqDO invitedListReqDO = MeetingUtil.getInvitedListReqDO(new InvitedListReqDO());
        invitedListUserCase.getInvitedList(invitedListReqDO);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseListResSuccess(InvitedPersonEvent event) {
        XLog.d(TAG, "result" + event.getData().size());
        // The received list is passed to the view as it is; only its size is logged.
        mRoasterViwe.showInvitedPersons(event.getData());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseResponseSuccess(BaseResponseEvent event) {
        // Each code maps to exactly one view callback, and the same six codes select the messages
        // in onBaseResponseError; any other code is ignored.
        int actionType = event.getActionType();
        switch (actionType) {
            case 320:
                mRoasterViwe.onAllMuteSuccess();
                break;
            case 321:
                mRoasterViwe.onUnAllMuteSuccess();
                break;
            case 323:
                mRoasterViwe.onMuteSuccess();
                break;
            case 324:
                mRoasterViwe.onUnMuteSuccess();
                break;
            case 325:
                mRoasterViwe.onRemoveSuccess();
                break;
            case 327:
                mRoasterViwe.onInviteEmailsSuccess();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseResponseError(RequestError event) {
        // Most failures use localised resource strings, but 329 shows a fixed message; unknown
        // codes show nothing.
        int actionType = event.getAction();
        switch (actionType) {
            case 320:
                mRoasterViwe.showError(mContext.getResources().getString(R.string.all_mute_failure));
                break;
            case 321:
                mRoasterViwe.showError(mContext.getResources().getString(R.string.all_unmute_failure));
                break;
            case 323:
                mRoasterViwe.showError(mContext.getResources().getString(R.string.mute_failure));
                break;
            case 324:
                mRoasterViwe.showError(mContext.getResources().getString(R.string.unmute_failure));
                break;
            case 325:
                mRoasterViwe.showError(mContext.getResources().getString(R.string.remove_failure));
                break;
            case 327:
                mRoasterViwe.showError(mContext.getResources().getString(R.string.invite__failure));
                break;
            case 329:
                mRoasterViwe.showError("得到邀请列表失败");
                break;


            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMeetingStateEvent(PropertyChangeEvent event) {
        // property 1 ends the meeting, property 5 changes the online participants
        switch (event.getPropertyId()) {
            case 1:
                mRoasterViwe.onMeetingFinished();
                break;
            case 5:
                mRoasterViwe.onlinePersonChanged();
                break;
            // Any other property id leaves the view untouched.
            default:
                break;
        }
    }
}
