/*
 * Fetches one conference's participant list on its own thread once start is called. run builds the
 * participants URL from the room and token, then calls HttpUtils.requestParticipants. It passes
 * the raw response body to the callback; on any exception it prints the trace and skips the
 * callback.
 */
package quamelio.webrtcsdk.jni.http.pexip;

public class StatisticParticipantsList extends Thread {
    private StatisticPaticipantsCallBack paticipantsCallBack;
    private String meetingRoom;
    private String token;

    public StatisticParticipantsList(StatisticPaticipantsCallBack paticipantsCallBack, String meetingRoom, String token) {
        this.paticipantsCallBack = paticipantsCallBack;
        this.meetingRoom = meetingRoom;
        this.token = token;
    }

    @Override
    public void run() {
        try {
            String responseBody =  HttpUtils.requestParticipants(PexipConstants.PEXIP_CONFERENCE_URL+meetingRoom+PexipConstants.REQUEST_PARTICIPANTS,token);
            paticipantsCallBack.onData(responseBody);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
