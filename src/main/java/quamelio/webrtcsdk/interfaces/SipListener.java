package quamelio.webrtcsdk.interfaces;

/**
 * Adds content-sharing and incoming-call events to the registration and call callbacks it
 * inherits.
 */
public interface SipListener extends PhoneListener {

    void onContentStatusChanged(ContentStatus contentStatus);

    void onNewIncomingCall(String sipServer, String srcId, int callType, int callMode);
}
