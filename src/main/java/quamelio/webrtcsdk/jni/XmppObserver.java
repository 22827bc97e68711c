/*
 * Callback contract that an app implements to learn of call and media events. These cover camera
 * open results, invitations and their accept, decline, ring and cancel, hang-up, participants and
 * streams coming and going, mute changes, room membership, headset plugging and statistics text.
 * Since it is a plain interface, every method must be implemented, including ones the app ignores.
 * The int values that several methods return have no meaning defined in this interface.
 */
package quamelio.webrtcsdk.jni;

public interface XmppObserver {

    public void OnOpenCameraSuccess();

    public void OnOpenCameraError();

    public void OnCallStopFinish();

    /**
     * This form names no participant; an overload that also carries customeId exists, so an
     * implementer has to handle both forms.
     */
    public void OnReceiveAudioMuteStatus(boolean muteFlag);

    public void OnReceiveVideoMuteStatus(boolean muteFlag);

    public void OnReceiveP2PConferenceMediaStatus(int confreanceStatus);

    public int OnReceiveXmppSocketCloseEvent(String reason);

    public int OnReceiveHangUp();

    public int OnReceiveInvitation(String conferenceId, String inviter, int callType, int mediaType);

    public int OnReceiveInviteeAccept();

    public int OnReceiveInviteeDecline(int declineReason);

    /**
     * This decline overload adds the conference and the invitee to the reason; both overloads must
     * be implemented.
     */
    public int OnReceiveInviteeDecline(String conferenceId, String invitee, int declineReason);

    /**
     * A second cancel overload also carries the promoter; implement both.
     */
    public int OnReceiveCancel(String conferenceId);

    public int OnReceiveCancel(String conferenceId, String promoter);

    public void OnReceiveInviteeRing(String conferenceId, String ringInvitee);

    public void OnReceiveMucConferenceStop(String conference);

    public int OnIncomingOneParticipant(int actuallyConferenceType);

    public int OnRemoveOneParticipant(int actuallyConferenceType);

    public int OnAddStream(String streamId);

    public int OnRemoveStream(String streamId);

    public void OnShouldCloseVideoStream(int conferenceType);

    public int OnLoggingStatus(int status);

    public void OnReceiveAudioMuteStatus(String customeId, boolean muteFlag);

    public void OnReceiveVideoMuteStatus(String customeId, boolean muteFlag);

    public void OnReceiveRevokeSwapcallResult(int result);

    public void OnReceiveSfuCancelInvitationNotify(String userId, String roomId, int result);

    public void OnReceiveConnectP2PConferenceOk(String userId, String conferenceId);

    public void OnReceiveLeaveSfuRoom(String userId, String roomId);

    public void OnReceiveNotifyEvent(int event);

    public void OReceiveConferenceOccurSwapcall(String userId, String newUserId, String newConferenceId);

    public void OnReceiveSfuMemberNotify(String roomId, String[] members);

    public void OnReceiveSwapCallResult(int result);

    public void OnInternalEventReport(int conferenceId, int logType, int event);

    public void OnInternalErrorReport(int conferenceId, int resut);

    public void OnReceiveInterMuteOrder(boolean muteFlag);

    public void OnReceiveOtherPhoneLogin(long time);

    public void OnWiredHeadset(boolean plug);

    public void OnBluetoothHeadset(boolean plug);

    public void OnNetworkStatsReport(String msg);

    public void OnVideoStatsReport(String msg);

    public void OnNotifyUserOpenHighFidelity(int flag);

}
