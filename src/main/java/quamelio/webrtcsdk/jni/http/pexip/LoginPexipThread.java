/*
 * Thread that runs LoginPexip.login away from the caller. Because login blocks on the HTTP
 * request, the LoginCallBack methods run on this worker thread. Exceptions are printed and logged,
 * and the callback gets no notice of them.
 */
package quamelio.webrtcsdk.jni.http.pexip;

import android.util.Log;

public class LoginPexipThread extends Thread {

    private static String TAG = "LoginPexipThread";

    private LoginCallBack loginCallBack;

    private String meetingRoom;

    private String pin;

    public LoginPexipThread(LoginCallBack loginCallBack, String meetingRoom, String pin) {
        super();
        this.loginCallBack = loginCallBack;
        this.meetingRoom = meetingRoom;
        this.pin = pin;
    }

    @Override
    public void run() {
        try {
            LoginPexip.getInstance().login(loginCallBack, meetingRoom, pin);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        }
    }
}
