// Stand-in for the Skype for Business App SDK (com.microsoft.office.sfb.appsdk), which no registry
// serves. Only the members the old meeting module calls; a meeting is joined locally, without a server.
package com.microsoft.office.sfb.appsdk;

import com.microsoft.media.MMVRSurfaceView;

/**
 * A participant's video stream. Property 2 is the paused state, 4 whether it can be subscribed.
 * A participant without a sending camera has no stream to subscribe to.
 */
public class ParticipantVideo extends ObservableBase {

    private boolean paused = true;
    private MMVRSurfaceView view;

    public boolean canSubscribe() {
        return !paused;
    }

    public boolean isPaused() {
        return paused;
    }

    public void subscribe(MMVRSurfaceView view) throws SFBException {
        if (!canSubscribe()) {
            throw new SFBException(1, "video not available");
        }
        this.view = view;
    }

    public void unsubscribe() throws SFBException {
        view = null;
    }
}
