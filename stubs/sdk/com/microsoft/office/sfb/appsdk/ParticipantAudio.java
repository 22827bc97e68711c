// Stand-in for the Skype for Business App SDK (com.microsoft.office.sfb.appsdk), which no registry
// serves. Only the members the old meeting module calls; a meeting is joined locally, without a server.
package com.microsoft.office.sfb.appsdk;

/**
 * A participant's audio. Property 8 is the muted state.
 */
public class ParticipantAudio extends ObservableBase {

    static final int IS_MUTED_PROPERTY_ID = 8;

    private boolean muted;
    private boolean speaking;

    public boolean isMuted() {
        return muted;
    }

    public boolean isSpeaking() {
        return speaking;
    }

    void setMuted(boolean muted) {
        if (this.muted != muted) {
            this.muted = muted;
            notifyPropertyChanged(IS_MUTED_PROPERTY_ID);
        }
    }
}
