// Stand-in for the Skype for Business App SDK (com.microsoft.office.sfb.appsdk), which no registry
// serves. Only the members the old meeting module calls; a meeting is joined locally, without a server.
package com.microsoft.office.sfb.appsdk;

import android.os.Handler;
import android.os.Looper;

import java.net.URI;

/**
 * A meeting conversation. Property 2 is the state; state changes reach the callbacks later on the
 * main thread, as the engine's would: joining goes ESTABLISHING then ESTABLISHED, leaving ends IDLE.
 */
public class Conversation extends ObservableBase {

    static final int STATE_PROPERTY_ID = 2;

    public enum State {
        IDLE, ESTABLISHING, INLOBBY, ESTABLISHED
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final URI meetingUri;
    private final Participant selfParticipant;
    private final ObservableArrayList<Participant> remoteParticipants = new ObservableArrayList<>();
    private final AudioService audioService;
    private final VideoService videoService;
    private final HistoryService historyService = new HistoryService();
    private final ChatService chatService;
    private State state = State.IDLE;

    Conversation(URI meetingUri, String displayName, DevicesManager devicesManager) {
        this.meetingUri = meetingUri;
        this.selfParticipant = new Participant(new PersonImpl(displayName, "sip:" + displayName + "@" + meetingUri.getHost()));
        this.audioService = new AudioService(this);
        this.videoService = new VideoService(this, devicesManager);
        this.chatService = new ChatService(this);
    }

    void join() {
        changeState(State.ESTABLISHING);
        changeState(State.ESTABLISHED);
    }

    private void changeState(final State newState) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                state = newState;
                notifyPropertyChanged(STATE_PROPERTY_ID);
                audioService.conversationStateChanged();
            }
        });
    }

    public State getState() {
        return state;
    }

    public boolean isMeeting() {
        return meetingUri != null;
    }

    public boolean canLeave() {
        return state != State.IDLE;
    }

    public void leave() throws SFBException {
        if (!canLeave()) {
            throw new SFBException(7, "not in the conversation");
        }
        changeState(State.IDLE);
    }

    public Participant getSelfParticipant() {
        return selfParticipant;
    }

    public ObservableList<Participant> getRemoteParticipants() {
        return remoteParticipants;
    }

    public AudioService getAudioService() {
        return audioService;
    }

    public VideoService getVideoService() {
        return videoService;
    }

    public HistoryService getHistoryService() {
        return historyService;
    }

    public ChatService getChatService() {
        return chatService;
    }
}
