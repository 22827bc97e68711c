// Stand-in for the Skype for Business App SDK (com.microsoft.office.sfb.appsdk), which no registry
// serves. Only the members the old meeting module calls; a meeting is joined locally, without a server.
package com.microsoft.office.sfb.appsdk;

/**
 * The conversation's own microphone. Property 16 is the mute state, 32 whether it can be toggled
 * (only in an established conversation).
 */
public class AudioService extends ObservableBase {

    static final int MUTE_STATE_PROPERTY_ID = 16;
    static final int CAN_TOGGLE_MUTE_PROPERTY_ID = 32;

    public enum MuteState {
        UNMUTED, MUTED, UNMUTING, MUTING
    }

    private final Conversation conversation;
    private MuteState muteState = MuteState.UNMUTED;

    AudioService(Conversation conversation) {
        this.conversation = conversation;
    }

    void conversationStateChanged() {
        notifyPropertyChanged(CAN_TOGGLE_MUTE_PROPERTY_ID);
    }

    public MuteState getMuteState() {
        return muteState;
    }

    public boolean canToggleMute() {
        return conversation.getState() == Conversation.State.ESTABLISHED;
    }

    public void toggleMute() throws SFBException {
        if (!canToggleMute()) {
            throw new SFBException(2, "conversation not established");
        }
        muteState = muteState == MuteState.UNMUTED ? MuteState.MUTED : MuteState.UNMUTED;
        conversation.getSelfParticipant().getParticipantAudio().setMuted(muteState == MuteState.MUTED);
        notifyPropertyChanged(MUTE_STATE_PROPERTY_ID);
    }
}
