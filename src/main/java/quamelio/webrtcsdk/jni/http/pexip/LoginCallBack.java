/*
 * Receives the login outcome: a status message, then the token.
 */
package quamelio.webrtcsdk.jni.http.pexip;

public interface LoginCallBack {

    public void onLogin(String msg);
    
    public void onToken(String token);
}
