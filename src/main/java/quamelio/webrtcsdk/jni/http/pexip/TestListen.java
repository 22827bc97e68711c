/*
 * Runs a manual login for a fixed room and PIN through the PexipClient singleton. It prints the
 * token JSON it gets back and ignores participant list updates.
 */
package quamelio.webrtcsdk.jni.http.pexip;

import java.util.List;

public class TestListen {
    public static void main(String[] args) throws Exception {
        PexipClient.getInstance().login(new ResultCallBack() {
            @Override
            public void onLogin(String info) {
                System.out.println("login info: " + info);

            }

            @Override
            public void onParticipantList(List participants) {

            }
        }, "702022", "123456");
    }


}
