/*
 * Reads a server-sent event stream on the caller's thread until it ends or another thread calls
 * close(); connect() blocks, while close() only sets a volatile flag and drops the connection so
 * that the blocked read fails.
 */
package quamelio.webrtcsdk.jni.http.eventsource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;

/**
 * A server-sent events client: connect() opens the stream and reads it on the calling thread,
 * handing each event (its "event:" name, default "message", and "data:" lines) to the handler until
 * the stream ends or close() is called.
 */
public class EventSource {

    private final URI uri;
    private final EventSourceHandler handler;
    private volatile HttpURLConnection connection;
    private volatile boolean closed;

    public EventSource(URI uri, EventSourceHandler handler) {
        this.uri = uri;
        this.handler = handler;
    }

    public void connect() {
        BufferedReader reader = null;
        try {
            connection = (HttpURLConnection) uri.toURL().openConnection();
            connection.setRequestProperty("Accept", "text/event-stream");
            connection.setConnectTimeout(10 * 1000);
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            handler.onConnect();
            // event and data are reset after each blank line, but id is not, so later events
            // without an id line reuse the last id seen.
            String event = null;
            String id = null;
            StringBuilder data = null;
            String line;
            while (!closed && (line = reader.readLine()) != null) {
                if (line.isEmpty()) {
                    // A blank line with no data line since the previous blank dispatches nothing;
                    // an event still open when the stream ends is never delivered.
                    if (data != null) {
                        handler.onMessage(event == null ? "message" : event, new MessageEvent(data.toString(), id));
                    }
                    event = null;
                    data = null;
                } else if (line.startsWith("event:")) {
                    event = line.substring(6).trim();
                } else if (line.startsWith("data:")) {
                    // Each data line is trimmed and joined by '\n': "data: a" then "data: b"
                    // become "a\nb".
                    data = (data == null ? new StringBuilder() : data.append('\n')).append(line.substring(5).trim());
                } else if (line.startsWith("id:")) {
                    id = line.substring(3).trim();
                }
            }
            reader.close();
        } catch (IOException e) {
            // After close() the disconnect makes the read fail; that failure is expected and not
            // reported.
            if (!closed) {
                handler.onError(e);
            }
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
            HttpURLConnection c = connection;
            if (c != null) {
                c.disconnect();
            }
            // Runs on every exit, even when opening the connection failed, and always passes
            // false.
            handler.onClosed(false);
        }
    }

    public void close() {
        closed = true;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }
}
