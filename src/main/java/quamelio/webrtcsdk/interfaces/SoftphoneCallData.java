/*
 * Immutable value object holding a call's peer, callId and roomId together with its CallType and
 * CallMode.
 */
package quamelio.webrtcsdk.interfaces;

public class SoftphoneCallData {
	private String peer;
	private String callId;
	private CallType callType;
	private String roomId;
	private CallMode mode;
	
	/**
	 * Stores the arguments unchecked, so any of them may be null; there are no setters.
	 */
	public SoftphoneCallData(String peer, String callId, CallType callType,String roomId,CallMode mode) {
		this.peer = peer;
		this.callId = callId;
		this.callType = callType;
		this.roomId=roomId;
		this.mode=mode;
	}
	public String getPeer() {
		return peer;
	}
	public String getCallId() {
		return callId;
	}
	public CallType getCallType() {
		return callType;
	}
	
	public String getRoomId()
	{
		return roomId;
	}
	
	public CallMode getMode()
	{
		return mode;
	}
}
