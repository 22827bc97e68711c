/*
 * The six states that SoftphoneAdapter.getCallState can return for a callid.
 */
package quamelio.webrtcsdk.interfaces;

public enum SoftphoneCallState{
	IDLE,
	CALLING,//正向外呼叫
	RINGING,
	INCOMING,
	TALKING,//正通话
	HOLD
}
