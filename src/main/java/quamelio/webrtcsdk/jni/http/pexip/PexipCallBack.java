/*
 * Receives raw response bodies for token, participant and token-refresh requests.
 */
package quamelio.webrtcsdk.jni.http.pexip;

public interface PexipCallBack {
    
    public void onRequestToken(String response);
    
    public void onRequestParticipants(String response);
    
    public void onRefreshToken(String response);
}
