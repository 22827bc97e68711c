/*
 * Singleton that requests a conference token and reports the result to a LoginCallBack. login
 * stores the callback, room and pin in the shared instance, then calls HttpUtils.requestToken
 * synchronously with that instance as the PexipCallBack. requestToken calls onRequestToken only on
 * a 200 response, and onRequestToken parses the JSON and notifies the stored callback. Because the
 * fields live on one shared instance, the callback that gets notified is whichever one the latest
 * login stored.
 */
package quamelio.webrtcsdk.jni.http.pexip;

import android.util.Log;

import quamelio.webrtcsdk.org.json.JSONObject;

public class LoginPexip implements PexipCallBack {

    private static String TAG = "LoginPexip";

    private LoginCallBack loginCallBack;

    private String meetingRoom;

    private String pin;

    public LoginCallBack getLoginCallBack() {
        return loginCallBack;
    }

    public void setLoginCallBack(LoginCallBack loginCallBack) {
        this.loginCallBack = loginCallBack;
    }

    public String getMeetingRoom() {
        return meetingRoom;
    }

    public void setMeetingRoom(String meetingRoom) {
        this.meetingRoom = meetingRoom;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    private LoginPexip() {

    }

    private static LoginPexip loginPexip = new LoginPexip();

    public static LoginPexip getInstance() {
        return loginPexip;
    }

    @Override
    public void onRequestToken(String response) {
        try {
            JSONObject jsonOb = new JSONObject(response);
            // {"status":"failed","result":"bad pin"} yields onLogin("bad pin").
            // {"status":"success","result":{"token":"abc"}} yields onLogin("success") followed by
            // onToken("abc").
            if ("failed".equals(jsonOb.get("status").toString())) {
                // 登陆失败时返回的消息
                String loginMsg = jsonOb.get("result").toString();
                loginCallBack.onLogin(loginMsg);
            } else if (jsonOb.get("result") != null) {
                // optJSONObject returns null when result is not an object; the resulting exception
                // is caught below.
                String token = jsonOb.optJSONObject("result").optString("token");
                System.out.println("token: " + token);
                loginCallBack.onLogin("success");
                loginCallBack.onToken(token);
            }
        } catch (Exception e) {
            // A parse failure is only logged, so the LoginCallBack gets no call.
            Log.e(TAG, "parse return token result occur error : " + e.getMessage());
        }
    }

    /**
     * Participant and refresh responses are ignored by this class.
     */
    @Override
    public void onRequestParticipants(String response) {

    }

    @Override
    public void onRefreshToken(String response) {

    }

    public void login(LoginCallBack loginCallBack, String meetingRoom, String pin) {
        this.loginCallBack = loginCallBack;
        this.meetingRoom = meetingRoom;
        this.pin = pin;
        // The URL is the fixed host plus the room path. Passing loginPexip, which is this same
        // singleton, routes the response back into onRequestToken.
        HttpUtils.requestToken("https://test.conference.example/"
                + "api/client/v2/conferences/" + meetingRoom + "/request_token",
                pin, loginPexip);
    }

}
