// Stand-in for the Skype for Business App SDK (com.microsoft.office.sfb.appsdk), which no registry
// serves. Only the members the old meeting module calls; a meeting is joined locally, without a server.
package com.microsoft.office.sfb.appsdk;

/**
 * One camera of the device.
 */
public class Camera {

    public enum Type {
        FRONTFACING, BACKFACING, UNKNOWN
    }

    private final Type type;

    Camera(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
