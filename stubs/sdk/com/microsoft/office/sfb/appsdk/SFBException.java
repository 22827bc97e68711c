// Stand-in for the Skype for Business App SDK (com.microsoft.office.sfb.appsdk), which no registry
// serves. Only the members the old meeting module calls; a meeting is joined locally, without a server.
package com.microsoft.office.sfb.appsdk;

/**
 * An SDK call that the current state does not allow.
 */
public class SFBException extends Exception {

    public final int errorCode;

    public SFBException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
