/*
 * Content-sharing states passed to SipListener.onContentStatusChanged.
 */
package quamelio.webrtcsdk.interfaces;

public enum ContentStatus {
	
	Idle,
	Sending,
	Receiving,
	NotApplicable,
	Invalid;
	 
}
