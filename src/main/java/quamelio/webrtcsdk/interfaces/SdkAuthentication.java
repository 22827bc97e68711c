package quamelio.webrtcsdk.interfaces;

/**
 * Builds an authentication string from app id, key and timestamp, and checks one against them.
 */
public interface SdkAuthentication {
	
	String getAuthentication(String appId, String appKey, String timestamp);
	
	boolean validateApp(String authentication, String appKey, String timestamp);

}
