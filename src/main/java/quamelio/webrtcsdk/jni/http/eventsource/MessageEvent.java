package quamelio.webrtcsdk.jni.http.eventsource;

/**
 * One server-sent event: its data lines joined by '\n', and its id.
 */
public class MessageEvent {

    public final String data;
    public final String lastEventId;

    public MessageEvent(String data, String lastEventId) {
        this.data = data;
        this.lastEventId = lastEventId;
    }
}
