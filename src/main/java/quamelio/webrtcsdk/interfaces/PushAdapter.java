/*
 * Device registration for push, plus sending a push message whose outcome comes back through the
 * given HttpAsynCallBack.
 */
package quamelio.webrtcsdk.interfaces;

import quamelio.webrtcsdk.jni.http.HttpAsynCallBack;

public interface PushAdapter {
	
	boolean registerDevice(String dKey, String uSign, String uId, String deviceType, String dToken);
	
	void pushMessage(HttpAsynCallBack callback, String dKey, String uSign, String sound, String title, String desc, String extras);
	
}
