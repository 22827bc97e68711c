// Stand-in for the Skype for Business App SDK (com.microsoft.office.sfb.appsdk), which no registry
// serves. Only the members the old meeting module calls; a meeting is joined locally, without a server.
package com.microsoft.office.sfb.appsdk;

/**
 * The device's audio output, loudspeaker or earpiece.
 */
public class Speaker {

    public enum Endpoint {
        LOUDSPEAKER, NONLOUDSPEAKER
    }

    private Endpoint activeEndpoint = Endpoint.LOUDSPEAKER;

    public Endpoint getActiveEndpoint() {
        return activeEndpoint;
    }

    public void setActiveEndpoint(Endpoint endpoint) {
        activeEndpoint = endpoint;
    }
}
