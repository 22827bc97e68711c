// Stand-in for the Skype for Business App SDK (com.microsoft.office.sfb.appsdk), which no registry
// serves. Only the members the old meeting module calls; a meeting is joined locally, without a server.
package com.microsoft.office.sfb.appsdk;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The device's speaker and cameras (one front, one back).
 */
public class DevicesManager {

    private final Speaker speaker = new Speaker();
    private final List<Camera> cameras = Collections.unmodifiableList(
            Arrays.asList(new Camera(Camera.Type.FRONTFACING), new Camera(Camera.Type.BACKFACING)));

    public Speaker getSelectedSpeaker() {
        return speaker;
    }

    public List<Camera> getCameras() {
        return cameras;
    }
}
