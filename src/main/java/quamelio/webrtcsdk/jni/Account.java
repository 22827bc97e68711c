/*
 * Builds a SIP account registration as a JSON string and hands it to registerFull. In this class
 * the protected on* hooks return 1, and registerFull, refresh and release return false. None of
 * them is final, so subclasses can override any of them.
 */
package quamelio.webrtcsdk.jni;

import org.json.JSONException;
import org.json.JSONObject;

public class Account {

	private static final String TAG = "SipAccount";
	private static final boolean DEBUG = true;
	protected int onRegister(int state, String uri, int expires) {
		return 1;
	}

	protected int onNewCall(int state, String local, int videoPort) {
		return 1;
	}

	protected int onNewCallEx(int state, String local, int videoPort) {
		return 1;
	}

	protected int onDelCall(int state) {
		return 1;
	}

	protected int onNotifyMsg(int state, String str) {
		return 1;
	}

	private native int Register(String account);

	private native int Refresh(int state);

	private native int Release(int state);

	/**
	 * Stores the four arguments under acc.* keys and adds fixed entries under the reg, ka, se and
	 * rtp prefixes, then returns registerFull's result. A JSONException is printed and yields
	 * false. realm is added only when it is non-null, so a null realm leaves the acc.realm key
	 * out.
	 */
	public boolean register(String useraccout, String password,
			String registerHost, String realm) {
		try {
			JSONObject jObject = new JSONObject();
			jObject.put("acc.uri", useraccout);
			jObject.put("acc.pwd", password);
			jObject.put("acc.svr", registerHost);
			if (realm != null)
				jObject.put("acc.realm", realm);
			jObject.put("reg.expires", 600);
			jObject.put("reg.retry", 300);
			jObject.put("reg.do", 1);
			jObject.put("ka.sec", 20);
			jObject.put("ka.text", "\r\n\r\n");
			jObject.put("se.type", 3);
			jObject.put("se.min", 90);
			jObject.put("se.cur", 120);
			jObject.put("rtp.port", 9100);

			// The object is serialized to one compact JSON string first, so registerFull receives
			// text, not a JSONObject.
			return registerFull(jObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean registerFull(String str) {
		return false;
	}

	public boolean refresh() {
		return false;
	}

	public boolean release() {
		return false;
	}
}
