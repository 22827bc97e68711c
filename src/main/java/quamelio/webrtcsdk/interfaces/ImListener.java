/*
 * The event interface an app implements to receive IM connection changes, incoming one-to-one,
 * peer and group messages and files, group membership results and read-state updates. Each Peer
 * variant carries the same fields as its plain counterpart, plus a timeStamp.
 */
package quamelio.webrtcsdk.interfaces;

/**
 * Callbacks from the IM engine, which QuameLioImAdapter forwards one to one.
 */
public interface ImListener {
	
	void OnConnect();

	void OnDisconnect(int nError);

	void OnReceiveMessage(String from, String to, String message, String messageId);
	
	void OnReceivePeerMessage(String from, String to, String message, String messageId, String timeStamp);

	void OnReceiveExtendMessage(String from, String to, String message, String extendMessage, String extraInfo, String messageId);

	void OnReceivePeerExtendMessage(String from, String to, String message, String extendMessage, String extraInfo,String messageId, String timeStamp);

	void OnReceiveFileMessage(String from, String to, String messageId, String fileName, String fileType, String fileSize, String fileURL,
                              String extraInfo01, String extraInfo02, String extraInfo03, String mediaId);

	/**
	 * Here timeStamp sits before mediaId, not at the end as in the other Peer callbacks.
	 */
	void OnReceivePeerFileMessage(String from, String to, String messageId, String fileName, String fileType, String fileSize, String fileURL,
							  String extraInfo01, String extraInfo02, String extraInfo03, String timeStamp, String mediaId);

	void OnMUCReceiveMessage(String roomId, String from, String content);

	void OnMUCReceiveFileMessage(String roomId, String from, String messageId, String fileName, String fileType, String fileSize, String fileURL, String mediaId);

	/**
	 * This is the only callback that returns a value; the adapter hands the boolean back to the
	 * engine.
	 */
	boolean OnMUCInvitation(String roomId, String inviter, String password);

	void OnMUCInviteDecline(String roomId, String invitedId);

	void OnMucAddParticipant(int optRetValue, String groupId, String groupName, String userId);

	/**
	 * Only the argument positions matter: the adapter passes its optRetValue and userId in the
	 * nError and param slots.
	 */
	void OnMucKick(int nError, String groupId, String groupName, String param);

	void OnMucQuitGroup(String groupId, String groupName);

	/**
	 * The status arrives as a String here, while the other group callbacks use an int.
	 */
	void OnMucDeleteGroup(String nError, String groupId);

	void OnSetReadMessage(String who, String msgfrom, String msg);

}
