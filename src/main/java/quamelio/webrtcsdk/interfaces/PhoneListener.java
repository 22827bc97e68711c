package quamelio.webrtcsdk.interfaces;

/**
 * A package-private base interface; the public SipListener extends it, which exposes these
 * callbacks to apps.
 */
interface PhoneListener {

    void onSipRegisterStatusChanged(SipRegisterStatus status, String statusMsg);

    void onCallEvent(SoftphoneCallEvent event, SoftphoneCallData callData, ErrorReason reason);
}
