/*
 * Bridges the app's instant-messaging requests to the native engine and carries the engine's
 * events back to the app. Each request method passes its arguments in the same order to a call on
 * SrengineNative.getInstance() and, where it returns a value, returns that result unchanged. The
 * only shared state is the app listener that initialize stores. This object is also the JNI
 * listener that initialize registers with the engine, and each engine callback is logged and then
 * passed to the stored app listener with the same arguments.
 */
package quamelio.webrtcsdk;

import android.util.Log;

import quamelio.webrtcsdk.interfaces.ImAdapter;
import quamelio.webrtcsdk.jni.ImListener;
import quamelio.webrtcsdk.jni.SrengineNative;

public class QuameLioImAdapter implements ImAdapter, ImListener {
    
	/**
	 * Created lazily by getInstance; ImLogOut sets it back to null, so the next getInstance builds
	 * a fresh adapter whose imListener is unset until initialize runs again.
	 */
	private static QuameLioImAdapter ms_Instance = null;
	private static String TAG = "ImAdapter";
	/**
	 * Every callback below calls this listener with no null check, so initialize must set it
	 * before the engine delivers any event.
	 */
	private quamelio.webrtcsdk.interfaces.ImListener imListener;

	private QuameLioImAdapter(){
	}
	
	/**
	 * Synchronized so that two threads calling at the same moment both receive the same instance
	 * instead of each building its own.
	 */
	public static synchronized QuameLioImAdapter getInstance()
	{
		if (ms_Instance == null){
			ms_Instance = new QuameLioImAdapter();
		}
		return ms_Instance;
	}

	@Override
	public void ImLogIn(String username, String domain, String pwd, String server, String groupManagement) {
		// The engine takes the login data as one argument object; each field is copied one to one,
		// with groupManagement going into the lower-case groupmanagement field.
		SrengineNative.JavaIMCliInitArg imArg = new SrengineNative.JavaIMCliInitArg();
		imArg.username = username;
		imArg.domain = domain;
		imArg.pwd = pwd;
		imArg.server = server;
		imArg.groupmanagement = groupManagement;
		// Only the username is written to the log; the password field is left out.
		Log.d(TAG, "ImLogin: " + imArg.username);
		SrengineNative.getInstance().ImLogIn(imArg);
	}

	@Override
	public void ImLogOut() {
		Log.d(TAG, "ImLogout 1");
		// Stops the chat session that initialize started with ImStartChat.
		SrengineNative.getInstance().ImStopChat();
		Log.d(TAG, "ImLogout 2");	
		// After this, a later getInstance returns a new object with no listener, so initialize has
		// to be called again before any callbacks are expected.
		ms_Instance = null;
	}

	@Override
	public int initialize(quamelio.webrtcsdk.interfaces.ImListener imListener, String packageName) throws Exception {
		// Stored before the engine is started, so the listener is already in place when this
		// object is registered below.
		this.imListener = imListener;
		SrengineNative.getInstance().ImStartChat();
		Log.i(TAG, packageName);
		// The engine keeps its message database in the app's private data folder; for packageName
		// pkg.name the path becomes /data/data/pkg.name/databases.
		SrengineNative.getInstance().ImSetDBFileFolder("/data/data/"+packageName+"/databases");
		// Registers this object, which holds the listener stored above.
		return SrengineNative.getInstance().ImSetListener(this);
	}

	/**
	 * This and the following request methods are pure forwards: each argument goes to the native
	 * call in the order received, and the native return code comes back as is.
	 */
	@Override
	public int ImSendMessage(String to, String message) {
		return SrengineNative.getInstance().ImSendMessage(to, message);
	}
	
		@Override
	public int ImSendExtendMessage(String to, String message, String extendMessage, String extraInfo) {
		return SrengineNative.getInstance().ImSendExtendMessage(to, message, extendMessage, extraInfo);
	}
	
	/**
	 * Here fileName comes before fileUrl, while ImMUCSendFile takes fileUrl first; each method
	 * passes its own order straight through, so callers must follow the order of the method they
	 * use.
	 */
	@Override
	public int ImSendFile(String to, String fileName, String fileUrl, String fileType, int fileSize) {
		return SrengineNative.getInstance().ImSendFile(to, fileName, fileUrl, fileType, fileSize);
	}
	
	@Override
	public int ImRecvFile(String fileUrl, String fileName, String fileType) {
		return SrengineNative.getInstance().ImRecvFile(fileUrl, fileName, fileType);
	}

	@Override
	public int ImMUCSendMessage(String chatroom, String message) {
		return SrengineNative.getInstance().ImMUCSendMessage(chatroom, message);
	}
	
	@Override
	public int ImMUCSendFile(String chatroom, String fileUrl, String fileName, String fileType, int fileSize) {
		return SrengineNative.getInstance().ImMUCSendFile(chatroom, fileUrl, fileName, fileType, fileSize);
	}

	@Override
	public int ImMUCInvite(String roomId, String participant, String reason) {
		return SrengineNative.getInstance().ImMUCInvite(roomId, participant, reason);
	}

	@Override
	public void ImDeclineInvitation(String roomId, String reason) {
		SrengineNative.getInstance().ImDeclineInvitation(roomId, reason);
	}

	/**
	 * This calls a different native method from ImMUCKick above: ImMucKick takes a groupId and a
	 * userId, while ImMUCKick takes a roomId and a free-form param.
	 */
	@Override
	public int ImMUCKick(String roomId, String param) {
		return SrengineNative.getInstance().ImMUCKick(roomId, param);
	}

	@Override
	public void ImJoinTestRoom(String param) {
		SrengineNative.getInstance().ImJoinTestRoom(param);
	}

	/**
	 * Group creation returns the engine's String result, while the other group edits below return
	 * int codes.
	 */
	@Override
	public String ImMucCreateGroup(String groupName) {
		return SrengineNative.getInstance().ImMucCreateGroup(groupName);
	}

	@Override
	public int ImMucAddParticipant(String groupId, String userId) {
		return SrengineNative.getInstance().ImMucAddParticipant(groupId, userId);
	}

	@Override
	public int ImMucKick(String groupId, String userId) {
		return SrengineNative.getInstance().ImMucKick(groupId, userId);
	}

	@Override
	public int ImMucQuitGroup(String groupId, String userId) {
		return SrengineNative.getInstance().ImMucQuitGroup(groupId, userId);
	}

	@Override
	public int ImMucDeleteGroup(String groupId) {
		return SrengineNative.getInstance().ImMucDeleteGroup(groupId);
	}

	@Override
	public String ImMucGetGroups(String groupName) {
		return SrengineNative.getInstance().ImMucGetGroups(groupName);
	}

	@Override
	public String ImMucGetParticipants(String groupId) {
		return SrengineNative.getInstance().ImMucGetParticipants(groupId);
	}
	
	@Override
	public String ImGetHistoryMsg(String user, String fromTime, String toTime, String pageSize, String pageIndex) {
		return SrengineNative.getInstance().ImGetHistoryMsg(user, fromTime, toTime, pageSize, pageIndex);
	}

	@Override
	public String ImMucGetHistoryMsg(String groupId, String fromTime, String toTime, String pageIndex) {
		return SrengineNative.getInstance().ImMucGetHistoryMsg(groupId, fromTime, toTime, pageIndex);
	}
	
	@Override
	public String ImGetMessageRecords(String user, String fromTime, String toTime, String pageIndex) {
		return SrengineNative.getInstance().ImGetMessageRecords(user, fromTime, toTime, pageIndex);
	}

	/**
	 * Unlike ImGetMessageRecords, which pages by a time range, this variant takes an int pageSize
	 * and the id of the last message already seen.
	 */
	@Override
	public String ImGetMessageRecords2(String user, int pageSize, String lastMessageId, String pageIndex) {
		return SrengineNative.getInstance().ImGetMessageRecords2(user, pageSize, lastMessageId, pageIndex);
	}
	
	/**
	 * The SQL text reaches the engine unaltered, and the whole selection comes back as one String.
	 */
	@Override
	public String ImSQLSelect(String sql)
	{
		return SrengineNative.getInstance().ImSQLSelect(sql);
	}
	
	/**
	 * This also takes a complete SQL statement rather than separate message fields.
	 */
	@Override
	public int ImInsertMessageRecord(String sql) {
		return SrengineNative.getInstance().ImInsertMessageRecord(sql);
	}

	@Override
	public int ImSetReadMessage(String who, String msgfrom, String msg) {
		return SrengineNative.getInstance().ImSetReadMessage(who, msgfrom, msg);
	}
	
	@Override
	public int ImGetUnreadMessageNumber(String who, String msgfrom) {
		return SrengineNative.getInstance().ImGetUnreadMessageNumber(who, msgfrom);
	}
	
	/**
	 * The String is passed to the engine's SetDeviceType as is; nothing is converted to a boolean.
	 */
	@Override
	public void SetIsTVBox(String deviceType) {

		SrengineNative.getInstance().SetDeviceType(deviceType);
	
	}

	/**
	 * Despite its name, this is an outgoing call into the engine and part of ImAdapter, not one of
	 * the engine callbacks below.
	 */
	@Override
	public void OnInternalEventReport(int event, int arg1, int arg2) {
		SrengineNative.getInstance().OnInternalEventReport(event, arg1, arg2);
		
	}
	


	/***************************************** callback *************************************************/
	@Override
	public void OnConnect() {
		// Each callback from here on logs its name under TAG, then calls the method of the same
		// name on imListener with the same arguments in the same order.
		Log.d(TAG, "IM OnConnect");
		imListener.OnConnect();
	}

	@Override
	public void OnDisconnect(int reason) {
		Log.d(TAG, "IM OnDisconnect");
		imListener.OnDisconnect(reason);
	}

	@Override
	public void OnReceiveMessage(String from, String to, String message, String messageId) {
		Log.d(TAG, "IM OnReceiveMessage");
		imListener.OnReceiveMessage(from, to, message, messageId);
	}
	
	@Override
	public void OnReceivePeerMessage(String from, String to, String message, String messageId, String timeStamp) {
		Log.d(TAG, "IM OnReceivePeerMessage");
		imListener.OnReceivePeerMessage(from, to, message, messageId, timeStamp);
	}

	@Override
	public void OnReceiveExtendMessage(String from, String to, String message, String extendMessage, String extraInfo, String messageId) {
		Log.d(TAG, "IM OnReceiveExtendMessage");
		imListener.OnReceiveExtendMessage(from, to, message, extendMessage, extraInfo, messageId);		
	}
	
	@Override
	public void OnReceivePeerExtendMessage(String from, String to, String message, String extendMessage, String extraInfo, String messageId, String timeStamp) {
		Log.d(TAG, "IM OnReceivePeerExtendMessage");
		imListener.OnReceivePeerExtendMessage(from, to, message, extendMessage, extraInfo, messageId, timeStamp);		
	}
	
	@Override
	public void OnReceiveFileMessage(String from, String to, String messageId, String fileName, String fileType, String fileSize, String fileURL, 
									 String extraInfo01, String extraInfo02, String extraInfo03, String mediaId){
		Log.d(TAG, "IM OnReceiveFileMessage");
		imListener.OnReceiveFileMessage(from, to, messageId, fileName, fileType, fileSize, fileURL, extraInfo01, extraInfo02, extraInfo03, mediaId);
	}

	@Override
	public void OnReceivePeerFileMessage(String from, String to, String messageId, String fileName, String fileType, String fileSize, String fileURL,
									 String extraInfo01, String extraInfo02, String extraInfo03,String timeStamp, String mediaId){
		// The argument order keeps timeStamp before mediaId, matching the app listener's
		// signature.
		Log.d(TAG, "IM OnReceivePeerFileMessage");
		imListener.OnReceivePeerFileMessage(from, to, messageId, fileName, fileType, fileSize, fileURL, extraInfo01, extraInfo02, extraInfo03, timeStamp, mediaId);
	}

	@Override
	public void OnMUCReceiveMessage(String roomId, String from, String content) {
		Log.d(TAG, "IM OnMUCReceiveMessage");
		imListener.OnMUCReceiveMessage(roomId, from, content);
	}

	@Override
	public void OnMUCReceiveFileMessage(String roomId, String from, String messageId, String fileName, String fileType, String fileSize, String fileURL, String mediaId) {
		Log.d(TAG, "IM OnMUCReceiveFileMessage");
		imListener.OnMUCReceiveFileMessage(roomId, from, messageId, fileName, fileType, fileSize, fileURL, mediaId);
	}

	@Override
	public boolean OnMUCInvitation(String roomId, String inviter, String password) {
		Log.d(TAG, "IM OnMUCInvitation");
		// The app listener's answer is returned to the engine; this is the only callback that
		// passes a value back.
		return imListener.OnMUCInvitation(roomId, inviter, password);
	}

	@Override
	public void OnMUCInviteDecline(String roomId, String invitedId) {
		Log.d(TAG, "IM OnMUCInviteDecline");
		imListener.OnMUCInviteDecline(roomId, invitedId);
	}

	@Override
	public void OnMucAddParticipant(int optRetValue, String groupId, String groupName, String userId) {
		Log.d(TAG, "IM OnMucAddParticipant");
		imListener.OnMucAddParticipant(optRetValue, groupId, groupName, userId);
	}

	@Override
	public void OnMucKick(int optRetValue, String groupId, String groupName, String userId) {
		Log.d(TAG, "IM OnMucKick");
		imListener.OnMucKick(optRetValue, groupId, groupName, userId);
	}

	@Override
	public void OnMucQuitGroup(String groupId, String groupName) {
		Log.d(TAG, "IM OnMucQuitGroup");
		imListener.OnMucQuitGroup(groupId, groupName);
	}

	@Override
	public void OnMucDeleteGroup(String optRetValue, String groupId) {
		Log.d(TAG, "IM OnMucDeleteGroup");
		// Here the status arrives as a String, unlike the int status in OnMucAddParticipant and
		// OnMucKick.
		imListener.OnMucDeleteGroup(optRetValue, groupId);		
	}

	@Override
	public void OnSetReadMessage(String who, String msgfrom, String msg) {
		Log.d(TAG, "IM OnSetReadMessage");
		imListener.OnSetReadMessage(who, msgfrom, msg);		
	}

}
