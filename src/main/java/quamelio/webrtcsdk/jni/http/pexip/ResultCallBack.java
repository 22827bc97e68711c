/*
 * Receives the login token JSON text and each changed participant list.
 */
package quamelio.webrtcsdk.jni.http.pexip;

import java.util.List;

public interface ResultCallBack {
    void onLogin(String info);

    void onParticipantList(List<Participant> participants);
}
