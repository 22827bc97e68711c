/*
 * Contract for the instant-messaging side of the SDK. It covers session setup and teardown,
 * one-to-one and group messages and files, group management, history and unread counts, and direct
 * SQL access to the message store. Each method returns an int code, a String result or nothing;
 * QuameLioImAdapter implements every method by forwarding it to the native engine.
 */
package quamelio.webrtcsdk.interfaces;

public interface ImAdapter {
	
	/**
	 * Takes the listener that will receive every IM callback and the package name used to place
	 * the message database. The int returned is the result of registering the listener with the
	 * engine.
	 */
	int initialize(ImListener imAdapterListener, String packageName)throws Exception;
	
	void ImLogIn(String username, String domain, String pwd, String server, String groupManagement);
	
	/**
	 * In the adapter, this stops the chat and discards the shared instance, so initialize is
	 * needed again afterwards.
	 */
	void ImLogOut();

	int ImSendMessage(String to, String message);
	
	int ImSendExtendMessage(String to, String message, String extendMessage, String extraInfo);

	int ImSendFile(String to, String fileName, String fileUrl, String fileType, int fileSize);

	int ImRecvFile(String fileUrl, String fileName, String fileType);
	
	int ImMUCSendMessage(String chatroom, String message);
	
	int ImMUCSendFile(String chatroom, String fileUrl, String fileName, String fileType, int fileSize);
	
	int ImMUCInvite(String roomId, String participant, String reason);
	
    void ImDeclineInvitation(String roomId, String reason);
    
    /**
     * Not the same operation as ImMucKick below; the two differ in their parameters and in the
     * native call they reach.
     */
    int ImMUCKick(String roomId, String param);

	void ImJoinTestRoom(String roomId);

	String ImMucCreateGroup(String groupName);

	int ImMucAddParticipant(String groupId, String userId);

	int ImMucKick(String groupId, String userId);

	int ImMucQuitGroup(String groupId, String userId);

	int ImMucDeleteGroup(String groupId);

	String ImMucGetGroups(String groupName);

	String ImMucGetParticipants(String groupId);
	
	String ImGetHistoryMsg(String user, String fromTime, String toTime, String pageSize, String pageIndex);

	String ImMucGetHistoryMsg(String groupId, String fromTime, String toTime, String pageIndex);
	
	String ImGetMessageRecords(String user, String fromTime, String toTime, String pageIndex);

	String ImGetMessageRecords2(String user, int pageSize, String lastMessageId, String pageIndex);
	
	/**
	 * Takes a complete SQL statement as text and returns the selection result as a String.
	 */
	String ImSQLSelect(String sql);
	
	int ImInsertMessageRecord(String sql);
	
	int ImSetReadMessage(String who, String msgfrom, String msg);
	
	int ImGetUnreadMessageNumber(String who, String msgfrom);
	
	/**
	 * The device type is passed as a String, not a boolean, despite the method name.
	 */
	void SetIsTVBox(String deviceType);
	
	void OnInternalEventReport(int event, int arg1, int arg2);

}
