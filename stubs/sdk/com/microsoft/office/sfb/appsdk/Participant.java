// Stand-in for the Skype for Business App SDK (com.microsoft.office.sfb.appsdk), which no registry
// serves. Only the members the old meeting module calls; a meeting is joined locally, without a server.
package com.microsoft.office.sfb.appsdk;

/**
 * One participant of a conversation with its audio and video.
 */
public class Participant extends ObservableBase {

    public enum State {
        IDLE, CONNECTING, INLOBBY, CONNECTED, ONHOLD, DISCONNECTING
    }

    private final Person person;
    private final ParticipantAudio participantAudio = new ParticipantAudio();
    private final ParticipantVideo participantVideo = new ParticipantVideo();
    private State state = State.CONNECTED;

    Participant(Person person) {
        this.person = person;
    }

    public Person getPerson() {
        return person;
    }

    public ParticipantAudio getParticipantAudio() {
        return participantAudio;
    }

    public ParticipantVideo getParticipantVideo() {
        return participantVideo;
    }

    public State getState() {
        return state;
    }
}
