/*
 * Side of a call: outgoing, incoming, or the NULL constant.
 */
package quamelio.webrtcsdk.interfaces;

public enum CallDirection {
	OUTGOING, INCOMING, NULL,
}
