/*
 * Int-returning callbacks for SIP status, network events, incoming calls and hang-up, passed to
 * SrengineNative.InitCliMcu.
 */
package quamelio.webrtcsdk.jni;

public interface SipObserver
{
	public int OnSipRegisterStatus(int status);
	
	public int OnCallSipStatus(int status);
	
	public int OnNetworkEventReport(int event);
	
	public int OnNotify(String str);
	
	public int OnNewIncomingCall(String callid,String peer,int callType,int profilemode);
	
	public int OnSipCallHungUp();
	
	public int OnSipContentStatus(int status);
}
