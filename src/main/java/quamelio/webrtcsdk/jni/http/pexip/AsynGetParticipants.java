/*
 * Fetches the conference participant list away from the caller's thread. The constructor only
 * stores the callback, room and token; run() passes them, with the client from
 * PexipClient.getInstance(), to getParticipants. Any exception is printed and logged instead of
 * reaching the thread's uncaught-exception handler. destroyResource calls releaseResource on that
 * same client, so it affects every holder of that instance.
 */
package quamelio.webrtcsdk.jni.http.pexip;

import android.util.Log;

public class AsynGetParticipants extends Thread {

    private static String TAG = "AsynGetParticipants";

    private volatile boolean isRunning = true;

    PexipClient client = PexipClient.getInstance();
    
    private ResultCallBack resultCallBack;
    
    private String meetingRoom;
    
    private String token;
    
    public AsynGetParticipants(ResultCallBack resultCallBack, String meetingRoom, String token){
      this.resultCallBack = resultCallBack;
      this.meetingRoom = meetingRoom;
      this.token = token;
    }
    

    @Override
    public void run() {
        try {
            client.getParticipants(client, resultCallBack, meetingRoom,token);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        }
    }
    
    public void destroyResource(){
      if(client != null){
        client.releaseResource();
      }
    }
}
