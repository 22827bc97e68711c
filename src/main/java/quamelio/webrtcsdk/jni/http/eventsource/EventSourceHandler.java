/*
 * Called on the thread running EventSource.connect; onClosed always comes last, even when opening
 * failed.
 */
package quamelio.webrtcsdk.jni.http.eventsource;

/**
 * Callbacks of an EventSource stream.
 */
public interface EventSourceHandler {

    void onConnect();

    void onMessage(String event, MessageEvent message);

    void onError(Throwable t);

    void onClosed(boolean willReconnect);
}
