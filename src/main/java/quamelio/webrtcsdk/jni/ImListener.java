/*
 * Instant-messaging callbacks, registered through SrengineNative.ImSetListener, which hands the
 * object to native code. They cover connect and disconnect, one-to-one messages, messages tagged
 * with a room id, multi-user room messages, group membership changes, read-state updates and room
 * invitations, most as text, file or key/value extended messages.
 */
package quamelio.webrtcsdk.jni;

public interface ImListener {
	public void OnConnect();

	public void OnDisconnect(int nErrorCode);

	public void OnMucAddParticipant(int errorCode, String strAdminid,
			String strRoomid, String strParticpantid);

	public void OnMucQuitGroup(String strRoomid, String strParticpantid);

	public void OnMucDeleteGroup(String strRoomid, String strRoomName);

	public void OnMucKick(int errorCode, String strAdminid,
			String strRoomid, String strParticpantid);

	public void OnReceiveMessage(String sender, String receiver,
			String message,String time);

	/**
	 * Sizes and times arrive as strings rather than numbers, so any arithmetic on them needs
	 * parsing first.
	 */
	public void OnReceiveFileMessage(String sender, String receiver,
			String messageid,String fileid,String fileWebpath, String filename, String filekb,
			String time, String locFile,String thumbnail,String localthumbit);

	public void OnReceiveExtendMessage(String sender, String receiver,
			String strkey, String strval, String time,String extendmessageid);

	public void OnReceivePeerMessage(String sender, String strRoomid,
			String strMessage, String time,String chatmessageid);

	public void OnReceivePeerFileMessage(String sender,  String strRoomid, 
			String messageid,String fileid, String fileWebpath, String filename,
			String filekb, String time, String locFile,String thumbnail,String localthumbfile,String chatmessageid);

	public void OnReceivePeerExtendMessage(String sender,  String strRoomid,
			String strkey, String strval, String time,String extendmessageid,String chatmessageid);

	public void OnMUCReceiveMessage(String Sender, String strRoomid,
			String Message);

	public void OnMUCReceiveFileMessage(String sender, String strRoom, String strfileid, String filepath,
			String filename, String filekb,String time,String thumbnailfile);

	public void OnSetReadMessage(String sender, String sessionid, String time);

	/**
	 * The only callback that returns a value, a boolean handed back to the caller.
	 */
	public boolean OnMUCInvitation(String adminname, String strRomid,
			String strpwd);

	public void OnMUCInviteDecline(String strRomid,String peername);
}
