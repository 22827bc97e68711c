// Stand-in for the Skype for Business App SDK (com.microsoft.office.sfb.appsdk), which no registry
// serves. Only the members the old meeting module calls; a meeting is joined locally, without a server.
package com.microsoft.office.sfb.appsdk;

import android.graphics.SurfaceTexture;

/**
 * The conversation's own camera. Property 2 is the paused state, 4 whether pausing is allowed.
 */
public class VideoService extends ObservableBase {

    static final int PAUSED_PROPERTY_ID = 2;
    static final int CAN_SET_PAUSED_PROPERTY_ID = 4;

    private final Conversation conversation;
    private final DevicesManager devicesManager;
    private boolean started;
    private boolean paused;
    private Camera activeCamera;
    private SurfaceTexture preview;

    VideoService(Conversation conversation, DevicesManager devicesManager) {
        this.conversation = conversation;
        this.devicesManager = devicesManager;
        this.activeCamera = devicesManager.getCameras().get(0);
    }

    public boolean canStart() {
        return !started && conversation.getState() == Conversation.State.ESTABLISHED;
    }

    public void start() throws SFBException {
        if (!canStart()) {
            throw new SFBException(3, "video cannot start");
        }
        started = true;
        paused = false;
        notifyPropertyChanged(CAN_SET_PAUSED_PROPERTY_ID);
    }

    public boolean canSetPaused() {
        return started;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) throws SFBException {
        if (!canSetPaused()) {
            throw new SFBException(4, "video not started");
        }
        if (this.paused != paused) {
            this.paused = paused;
            notifyPropertyChanged(PAUSED_PROPERTY_ID);
        }
    }

    public void showPreview(SurfaceTexture texture) throws SFBException {
        preview = texture;
    }

    public Camera getActiveCamera() {
        return activeCamera;
    }

    public void setActiveCamera(Camera camera) throws SFBException {
        if (!devicesManager.getCameras().contains(camera)) {
            throw new SFBException(5, "unknown camera");
        }
        activeCamera = camera;
    }
}
