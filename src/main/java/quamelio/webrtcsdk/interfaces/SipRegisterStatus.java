package quamelio.webrtcsdk.interfaces;

/**
 * Result of a SIP registration attempt: success or failure.
 */
public enum SipRegisterStatus {
	
	SUCCESS,
	FAILURE;

}
