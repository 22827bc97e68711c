/*
 * Standalone entry point that opens a server-sent event stream to a fixed conference events URL
 * and prints what arrives. main builds the URL, then starts one background thread that creates an
 * EventSource with an SSEHandler and calls connect. The handler prints connect, message, error and
 * close notifications and keeps no state.
 */
package quamelio.webrtcsdk.jni.http.pexip;

import quamelio.webrtcsdk.jni.http.eventsource.EventSource;
import quamelio.webrtcsdk.jni.http.eventsource.EventSourceHandler;
import quamelio.webrtcsdk.jni.http.eventsource.MessageEvent;

import java.net.URI;

public class DebugClient {
  public static void main(String[] args) throws InterruptedException {
    final String target = "https://test.conference.example/"
        + "api/client/v2/conferences/" + "702022"
        + "/events?token=" +"b3duZXI9MTE4LjE0NC4xNTUuOTQmdG9rZW5fdXVpZD0xZGEyM2FlYS0yMjA5LTRiMGEtYWNkMC1iZTZhZWJjMzQzZjAmcm9sZT1HVUVTVCZuYW1lPTcwMjAyMiZ0aW1lc3RhbXA9MTQ3NDcwMDE1NS41Mjo3ZjExZGM5MzRiMTVlMGE3YWVhYzdkZTU2Y2YwN2QxOGM2ZTk3MWQzZGJhNDU5OTVhODMxN2Q3YzcyZTA3ZTEy";
    System.out.println("target:"+target);

    // main returns right after start(); the JVM stays alive because a thread created from main is
    // non-daemon by default.
    new Thread(new Runnable(){

      @Override
      public void run() {
        try {
            // Any exception from connect is printed, so a failed connection is visible.
            new EventSource(URI.create(target), new SSEHandler()).connect();
          } catch (Exception e) {
            e.printStackTrace();
            System.out.println("SSE Connect Error");
          }

      }

       }).start();
  }

  /**
   * Only prints; onClosed ignores willReconnect, and onMessage prints the type with no separator
   * before it.
   */
  private static class SSEHandler implements EventSourceHandler {

    public SSEHandler() {

    }

    @Override
    public void onConnect() {
      System.out.println("SSE Connected");
    }

    @Override
    public void onMessage(String type, MessageEvent event) {
      System.out.println("SSE Message" + type);
      System.out.println("SSE Message: " + event.data);

    }

    @Override
    public void onError(Throwable error) {

      error.printStackTrace();
      System.out.println("SSE Error");
    }

    @Override
    public void onClosed(boolean willReconnect) {
      System.out.println("SSE Closed");
    }

  }
}
