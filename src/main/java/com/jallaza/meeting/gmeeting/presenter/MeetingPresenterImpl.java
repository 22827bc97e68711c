/*
 * Drives the meeting screen by turning view actions into server requests and turning the result
 * events back into view calls. Each action builds a request object, mostly through
 * MeetingUtil.getRequestDO, fills it from the SfbManager meeting parameters or the arguments, and
 * starts a new use case. Results come back through the default EventBus. The @Subscribe methods
 * then map action codes or property ids to MeetingView methods on the main thread. register must
 * be called before any of these events can reach the presenter.
 */
package com.jallaza.meeting.gmeeting.presenter;

import com.jallaza.meeting.R;
import com.jallaza.meeting.gmeeting.domain.FinishMeetingUserCase;
import com.jallaza.meeting.gmeeting.domain.InviteEmailsUserCase;
import com.jallaza.meeting.gmeeting.domain.LeaveMeetingUserCase;
import com.jallaza.meeting.gmeeting.domain.MuteAllUserCase;
import com.jallaza.meeting.gmeeting.domain.MuteOneUserCase;
import com.jallaza.meeting.gmeeting.domain.RemoveParticipantsUserCase;
import com.jallaza.meeting.gmeeting.domain.RmPtByNameUserCase;
import com.jallaza.meeting.gmeeting.domain.UnmuteAllUserCase;
import com.jallaza.meeting.gmeeting.domain.UnmuteOneUserCase;
import com.jallaza.meeting.gmeeting.events.BaseResponseEvent;
import com.jallaza.meeting.gmeeting.events.HttpConst;
import com.jallaza.meeting.gmeeting.events.PropertyChangeEvent;
import com.jallaza.meeting.gmeeting.events.RequestError;
import com.jallaza.meeting.gmeeting.sfb.SfbManager;
import com.jallaza.meeting.mo.BaseReqDO;
import com.jallaza.meeting.mo.InviteEmailsReq;
import com.jallaza.meeting.mo.LeaveMeetingReq;
import com.jallaza.meeting.mo.MuteAllReq;
import com.jallaza.meeting.mo.MuteUserReq;
import com.jallaza.meeting.mo.RemoveParticipantsReq;
import com.jallaza.meeting.mo.RmPtByNameReq;
import com.jallaza.meeting.mo.UnMuteUserReq;
import com.jallaza.meeting.util.MeetingUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeetingPresenterImpl implements MeetingPresenter {
    private MeetingView meetingView;
    /**
     * Boxed so that null can mean "not computed yet"; once set, the value is cached for the life
     * of this presenter.
     */
    private Boolean hasAdminRight;

    public MeetingPresenterImpl(MeetingView meetingView) {
        this.meetingView = meetingView;
    }

    @Override
    public void register(MeetingView data) {
        // The argument is ignored because the view comes from the constructor; registering only
        // enables delivery of the events below, and unregister has to pair with it to stop view
        // callbacks.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unregister(MeetingView data) {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finishMeeting() {
        BaseReqDO baseReqDO = MeetingUtil.getRequestDO(new BaseReqDO());
        // String concatenation turns the meeting-param type into text, because BaseReqDO takes it
        // as a String.
        baseReqDO.setType("" + SfbManager.getInstance().getMeetingParam().type);

        FinishMeetingUserCase finishMeetingUserCase = new FinishMeetingUserCase();
        finishMeetingUserCase.finishMeetingRemote(baseReqDO);
    }

    @Override
    public void toggleMuteAll(boolean isMuteAll) {
        // true sends a mute-all request and false sends an unmute-all request built from a plain
        // BaseReqDO.
        if(isMuteAll) {
            MuteAllReq muteAllRequest = MeetingUtil.getRequestDO(new MuteAllReq());
            String myAdCode = SfbManager.getInstance().getSelfSip();
            // The caller's own SIP address goes into the unmute-user field of the mute-all
            // request.
            muteAllRequest.setUnMuteUserSipAddress(myAdCode);

            MuteAllUserCase muteAllUserCase = new MuteAllUserCase();
            muteAllUserCase.muteAllRemote(muteAllRequest);
        } else {
            BaseReqDO baseReqDO = MeetingUtil.getRequestDO(new BaseReqDO());

            UnmuteAllUserCase unmuteAllUserCase = new UnmuteAllUserCase();
            unmuteAllUserCase.unmuteAllRemote(baseReqDO);
        }
    }

    @Override
    public void toggleMuteOne(String sSpeaker, boolean isMuted) {
        // isMuted chooses the request to send: true sends a mute request for sSpeaker, and false
        // sends an unmute request.
        if(isMuted) {
            MuteOneUserCase muteOneUserCase = new MuteOneUserCase();
            MuteUserReq muteOneRequest = MeetingUtil.getRequestDO(new MuteUserReq());
            muteOneRequest.setMuteUser(sSpeaker);
            muteOneUserCase.muteOneRemote(muteOneRequest);
        } else {
            UnmuteOneUserCase unmuteOneUserCase = new UnmuteOneUserCase();
            UnMuteUserReq unMuteUserRequest = MeetingUtil.getRequestDO(new UnMuteUserReq());
            unMuteUserRequest.setUnMuteUser(sSpeaker);
            unmuteOneUserCase.unmuteOneRemote(unMuteUserRequest);
        }
    }

    @Override
    public void inviteByEmail(ArrayList<String> selectNames, ArrayList<String> selectMobiles) {
        InviteEmailsUserCase inviteEmailsUserCase = new InviteEmailsUserCase();
        // Unlike the other actions, the request is built by MeetingUtil from the two lists instead
        // of through getRequestDO.
        InviteEmailsReq requestDO = MeetingUtil.getInviteEmailDO(selectNames, selectMobiles);
        inviteEmailsUserCase.inviteEmailRemote(requestDO);
    }

    @Override
    public boolean hasAdminRight() {
        // The first call reads the user info and the meeting creator, so both must already be
        // available; later calls return the cached result even if they change. The comparison
        // ignores case, so "ABC" matches "abc".
        if(hasAdminRight == null) {
            String adName = MeetingUtil.getUserInfo().getEmpAdname();
            String adCreator = SfbManager.getInstance().getMeetingParam().creator;
            hasAdminRight = adCreator.equalsIgnoreCase(adName);
        }
        return hasAdminRight;
    }

    @Override
    public void removeParticipant(String sSpeaker) {
        RemoveParticipantsReq requestDO = MeetingUtil.getRequestDO(new RemoveParticipantsReq());
        // The request takes a list of people to remove, so the single speaker is wrapped in a
        // one-element list.
        List<String> list = new ArrayList<String>();
        list.add(sSpeaker);
        requestDO.setListRemover(list);

        RemoveParticipantsUserCase removeParticipantsUserCase = new RemoveParticipantsUserCase();
        removeParticipantsUserCase.removeParticipantsRemote(requestDO);
    }

    /**
     * 去除离线与会人员
     * @param displayName
     */
    @Override
    public void removeDeadSelf(String displayName) {
        // Offline participants are removed by display name through a separate request type, not by
        // the identifier used in removeParticipant.
        RmPtByNameReq requestDO = MeetingUtil.getRequestDO(new RmPtByNameReq());
        requestDO.setRemoverDisplayName(displayName);

        RmPtByNameUserCase removeParticipantsUserCase = new RmPtByNameUserCase();
        removeParticipantsUserCase.removeRemote(requestDO);
    }

    @Override
    public void notifyServerLeave() {
        // Built directly instead of through getRequestDO, so each field is filled by hand from the
        // meeting parameters and the AD name.
        LeaveMeetingReq req = new LeaveMeetingReq();

        String cid = SfbManager.getInstance().getMeetingParam().meetingId;
        req.setConferenceId(cid);

        String adName = MeetingUtil.getAdName();
        req.setMyAdCode(adName);
        req.setType(SfbManager.getInstance().getMeetingParam().type);
        req.setUniqueId(SfbManager.getInstance().getMeetingParam().uniqueId);

        LeaveMeetingUserCase leaveMeetingUserCase = new LeaveMeetingUserCase();
        leaveMeetingUserCase.leaveMeetingRemote(req);
    }

    /**
     * Delivered on the main thread so the view can update the UI directly. Actions without a case
     * here, such as ACTION_MUTE_ONE, ACTION_UNMUTE_ONE or an InvitedPersonEvent tagged
     * ACTION_MEETING_INVITED_LIST, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseResponseSuccess(BaseResponseEvent event) {
        switch (event.getActionType()) {
            case HttpConst.ACTION_MUTE_ALL:
                meetingView.muteAllSuccess();
                break;
            case HttpConst.ACTION_UNMUTE_ALL:
                meetingView.unmuteAllSuccess();
                break;
            case HttpConst.ACTION_FINISH_MEETING:
                meetingView.finishMeetingSuccess();
                break;
            case HttpConst.ACTION_INVITE_EMAILS:
                meetingView.inviteEmailSuccess();
                break;
            case HttpConst.ACTION_REMOVE_DEAD_SELF:
                meetingView.removeDeadSelfSuccess();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseResponseError(RequestError error) {
        // Most failures are shown through showError with a string resource; a failed removal of
        // offline participants instead calls removeDeadSelfFail so the view can handle it
        // separately.
        switch (error.getAction()) {
            case HttpConst.ACTION_MUTE_ALL:
                meetingView.showError(R.string.all_mute_failure);
                break;
            case HttpConst.ACTION_UNMUTE_ALL:
                meetingView.showError(R.string.all_unmute_failure);
                break;
            case HttpConst.ACTION_FINISH_MEETING:
                meetingView.showError(R.string.gm_finish_failure);
                break;
            case HttpConst.ACTION_REMOVE_PARTICIPANTS:
                meetingView.showError(R.string.remove_failure);
                break;
            case HttpConst.ACTION_INVITE_EMAILS:
                meetingView.showError(R.string.invite__failure);
                break;
            case HttpConst.ACTION_REMOVE_DEAD_SELF:
                meetingView.removeDeadSelfFail();
                break;
            default:
                break;
        }
    }

    // Property ids: 1 meeting finished, 2 joined, 5 participants changed, 6 speaker changed
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMeetingStateEvent(PropertyChangeEvent event) {
        // Property id 1 reuses finishMeetingSuccess, so a meeting ended elsewhere follows the same
        // view path as one this user finished; id 6 passes the event message as the speaker, and
        // other ids are ignored.
        switch (event.getPropertyId()) {
            case 1:
                meetingView.finishMeetingSuccess();
                break;
            case 2:
                meetingView.joinSuccess();
                break;
            case 5:
                meetingView.participantsChanged();
                break;
            case 6:
                meetingView.speakerChanged(event.getMsg());
                break;
            default:
                break;
        }
    }
}
