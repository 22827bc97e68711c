package quamelio.webrtcsdk.interfaces;

/**
 * Reordering these constants changes their ordinal() and the order values() returns.
 */
public enum SoftphoneCallEvent{
	/**
	 * 呼出
	 */
	CALL_OUTGOING,
	
	/**
	 * 对方振铃
	 */
	PEER_RINGING ,
	
	/**
	 * 呼入
	 */
	CALL_INCOMING ,
	
	/**
	 * 接通(成功建立呼叫)
	 */
	CALL_ESTABLISHED ,
	
	/**
	 * 呼叫结束
	 */
	CALL_CLOSED,
	
	/**
	 * 错误
	 */
	FAILURE,
	
}
