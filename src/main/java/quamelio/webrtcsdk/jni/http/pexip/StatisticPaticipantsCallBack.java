/*
 * Receives the raw response body from a StatisticParticipantsList run.
 */
package quamelio.webrtcsdk.jni.http.pexip;

public interface StatisticPaticipantsCallBack {
    void onData(String data);
}
