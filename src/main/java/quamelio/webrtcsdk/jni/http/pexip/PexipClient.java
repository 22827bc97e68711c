/*
 * Keeps a live participant list for one conference on a remote server. A caller first calls login
 * with a room and PIN, which reports the token JSON through onLogin, then calls getParticipants
 * with that token. getParticipants starts a timer that refreshes the token and a background thread
 * that holds a server-sent event stream. Each create, update or delete event edits the shared list
 * and pushes it to the ResultCallBack. HttpUtils reports back through the PexipCallBack methods,
 * and releaseResource stops the stream and the timer and empties the list.
 */
package quamelio.webrtcsdk.jni.http.pexip;

import android.util.Log;

import quamelio.webrtcsdk.jni.http.eventsource.EventSource;
import quamelio.webrtcsdk.jni.http.eventsource.EventSourceHandler;
import quamelio.webrtcsdk.jni.http.eventsource.MessageEvent;
import quamelio.webrtcsdk.org.json.JSONObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Timer;
import java.util.TimerTask;

public class PexipClient implements PexipCallBack {

    private static final String TAG = "PexipClient";

    /**
     * Created lazily by getInstance; login passes this static instance, not this, to HttpUtils, so
     * login should be reached through getInstance.
     */
    private static PexipClient pexipClient;

    private ResultCallBack resultCallBack;
    /**
     * The list object itself, not a copy, is handed to every onParticipantList call, so receivers
     * see later edits made by the event handler.
     */
    private List<Participant> participants = new ArrayList<>();

    private String meetingRoom;
    private String pin;
    /**
     * Set by getParticipants and replaced on each successful refresh; the timer task reads the
     * field on every run, so each refresh sends the newest token.
     */
    private String token;

    Thread eventThread;
    EventSource eventSource;
    /**
     * Refresh period in milliseconds: 52000 gives one refresh every 52 seconds after the first,
     * which runs 1 second after scheduling.
     */
    private static int TOKEN_REFRESH_TIME = 52000;
    private Timer timer;
    private TimerTask task;

    private PexipClient() {
    }


    public static PexipClient getInstance() {
        if (pexipClient == null) {
            pexipClient = new PexipClient();
        }
        return pexipClient;
    }

    /**
     * Stores the callback and room, then asks for a token; the answer arrives in onRequestToken.
     * It does not open the event stream, which needs a later getParticipants call with the token.
     */
    public void login(ResultCallBack callBack, String conference, String pin) {
        resultCallBack = callBack;
        this.meetingRoom = conference;
        this.pin = pin;
        HttpUtils.requestToken(PexipConstants.PEXIP_CONFERENCE_URL + meetingRoom + PexipConstants.REQUEST_TOKEN, pin, pexipClient);
    }


    public static void main(String[] args) {
        HttpUtils.requestToken(PexipConstants.PEXIP_CONFERENCE_URL + "702022" + PexipConstants.REQUEST_TOKEN, "123456", getInstance());
    }

    /**
     * Makes a fresh Timer each time, so scheduling works again after releaseResource has cancelled
     * the old one. The task reads meetingRoom and token when it runs, not when it is built, and
     * the given client receives onRefreshToken.
     */
    public void initTimerTask(PexipClient pexipClient) {
        task = new TimerTask() {
            @Override
            public void run() {
                HttpUtils.refreshToken(PexipConstants.PEXIP_CONFERENCE_URL + meetingRoom + PexipConstants.REFRESH_TOKEN, token, pexipClient);
            }
        };
        timer = new Timer();
    }

    //PexipCallBack
    @Override
    public void onRequestToken(String result) {
        // Parsing only checks that the reply is JSON; the re-serialized text goes to onLogin. On a
        // parse error the failure is logged and onLogin is never called.
        try {
            JSONObject tokenInfo = new JSONObject(result);
            resultCallBack.onLogin(tokenInfo.toString());
        } catch (Exception e) {
            Log.e(TAG, "parse return token result occur error : " + e.getMessage());
        }
    }

    @Override
    public void onRequestParticipants(String result) {

    }

    /**
     * Expects a reply whose "result" value, in string form, is JSON holding "token"; for example
     * {"result":{"token":"abc"}} sets token to "abc". If parsing fails, the old token stays in
     * use.
     */
    @Override
    public void onRefreshToken(String result) {
        try {
            JSONObject tokenInfo = new JSONObject(result);
            String res = tokenInfo.get("result").toString();
            JSONObject newTokenInfo = new JSONObject(res);
            token = newTokenInfo.getString("token");
            System.out.println("token refreshed");
        } catch (Exception e) {
            Log.e(TAG, "parse return token result occur error : " + e.getMessage());
        }
    }

    /**
     * Reports the current list at once, with no network call.
     */
    public void refreshParticipants(ResultCallBack callBack) {
        callBack.onParticipantList(participants);
    }

    /**
     * Order matters: the token and room are stored first because the timer task reads them, then
     * the refresh timer starts, then the event stream opens on a new thread so the blocking
     * connect does not hold up the caller. The stream URL carries the token given here; tokens
     * from later refreshes are not applied to the open stream.
     */
    public void getParticipants(final PexipClient pexipClient, final ResultCallBack callBack, final String conference, final String token) {
        this.token = token;
        this.meetingRoom = conference;
        this.resultCallBack = callBack;
        try {
            initTimerTask(pexipClient);
            timer.schedule(task, 1000, TOKEN_REFRESH_TIME);//timer派生task用于执行循环任务
            final String target = PexipConstants.PEXIP_CONFERENCE_URL + conference + PexipConstants.REQUEST_EVENTS + token;
            eventThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        eventSource= new EventSource(URI.create(target), new SSEHandler());
                        eventSource.connect();
                    } catch (Exception e) {
                        Log.e(TAG, "connect participant event stream occur error : " + e.getMessage());
                    }
                }
            });
            eventThread.start();
        } catch (Exception e) {
            Log.e(TAG, "parse participants return json occur error : " + e.getMessage());
        }
    }


    /**
     * Closes the stream and cancels the timer if they exist, then clears the list without calling
     * the callback, so receivers keep their last list until told otherwise.
     */
    public void releaseResource() {
        if (eventSource != null) {
            eventSource.close();
        }
        if (timer != null) {
            timer.cancel();
        }
        participants.clear();
    }

    //handle events
    private class SSEHandler implements EventSourceHandler {
        public SSEHandler() {
        }

        public void onConnect() {
            System.out.println("SSE Connected");
        }

        /**
         * Routes each event by name to the matching list edit. Events with a null or empty name
         * are ignored, and unknown names are only printed.
         */
        public void onMessage(String event, MessageEvent msg) {
            System.out.println("event:" + event + "event info: " + msg.data);
            if (event != null && !"".equals(event)) {
                switch (event) {
                    case PexipConstants.PARTICIPANT_CREATE:
                        participantCreate(msg);
                        break;
                    case PexipConstants.PARTICIPANT_DELETE:
                        participantDelete(msg);
                        break;
                    case PexipConstants.PARTICIPANT_UPDATE:
                        participantUpdate(msg);
                        break;
                    default:
                        System.out.println("event name: " + event);
                }
            }
        }

        /**
         * Reads the uuid, display_name, role and is_muted keys with get, which throws on a missing
         * key. An empty role becomes "UnKnown", and an empty uuid means the participant is
         * dropped.
         */
        public void participantCreate(MessageEvent msg) {
            System.out.println("message: " + msg.data);
            JSONObject participantJson = new JSONObject(msg.data);
            Participant participant = new Participant();
            participant.setUuid(participantJson.get("uuid").toString());
            participant.setDisplayName(participantJson.get("display_name").toString());
            participant.setRole(participantJson.get("role").toString());
            participant.setIs_muted(participantJson.get("is_muted").toString());
            if (participant.getRole().length() == 0) {
                participant.setRole("UnKnown");
            }
            if (participant.getUuid().length() > 0) {
                addParticipant(participant);
            }
        }

        /**
         * Parses like participantCreate but edits an existing entry instead of adding one.
         */
        public void participantUpdate(MessageEvent msg) {
            System.out.println("participantUpdate: " + msg.data);
            Participant participant = new Participant();
            JSONObject jsonObject = new JSONObject(msg.data);
            System.out.println(jsonObject.toString());
            participant.setUuid(jsonObject.get("uuid").toString());
            participant.setDisplayName(jsonObject.get("display_name").toString());
            participant.setRole(jsonObject.get("role").toString());
            participant.setIs_muted(jsonObject.get("is_muted").toString());
            if (participant.getRole().length() == 0) {
                participant.setRole("UnKnown");
            }
            if (participant.getUuid().length() > 0) {
                updateParticipant(participant);
            }
        }

        /**
         * Only the uuid is read, since deletion matches on it alone.
         */
        public void participantDelete(MessageEvent msg) {
            System.out.println("participantDelete: " + msg.data);
            if (msg.data != null) {
                Participant participant = new Participant();
                JSONObject jsonObject = new JSONObject(msg.data);
                participant.setUuid(jsonObject.get("uuid").toString());
                deleteParticipant(participant);
            }
        }

        /**
         * A uuid that is already listed is ignored and no callback fires, so only a real change
         * reaches the receiver.
         */
        public void addParticipant(Participant participant) {
            for (final Participant p : participants) {
                if (participant.getUuid().equals(p.getUuid())) {
                    // Participant already exists ignore
                    return;
                }
            }
            // Add Participant to List
            participants.add(participant);
            resultCallBack.onParticipantList(participants);

        }


        /**
         * Copies role, mute state and name onto every entry with the same uuid. The callback fires
         * even when nothing matched, and an unknown uuid is not added.
         */
        public void updateParticipant(Participant participant) {

            for (int i = 0; i < participants.size(); i++) {
                Participant p = participants.get(i);
                if (p.getUuid().equals(participant.getUuid())) {
                    p.setRole(participant.getRole());
                    p.setIs_muted(participant.getIs_muted());
                    p.setDisplayName(participant.getDisplayName());
                }
            }
            resultCallBack.onParticipantList(participants);

        }


        /**
         * Removes only the first match through the iterator, which avoids a
         * ConcurrentModificationException, then notifies the receiver. If nothing matches, no
         * callback is made.
         */
        public void deleteParticipant(Participant participant) {

            ListIterator iterator = participants.listIterator();
            while (iterator.hasNext()) {
                if (((Participant) iterator.next()).getUuid().equals(participant.getUuid())) {
                    iterator.remove();
                    resultCallBack.onParticipantList(participants);
                    return;
                }
            }
        }

        /**
         * Errors are only printed; this handler never reconnects the stream.
         */
        public void onError(Throwable e) {
            e.printStackTrace();
            System.out.println("SSE Error");
        }

        public void onClosed(boolean closed) {
            System.out.println("SSE Closed");
        }
    }
}
