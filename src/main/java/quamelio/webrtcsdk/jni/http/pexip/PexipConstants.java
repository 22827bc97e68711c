/*
 * Holds the URL pieces and event names used by the client. Each request URL is the base plus a
 * room plus a suffix; for room 702022 that gives the base followed by 702022/request_token. The
 * events suffix ends in "?token=" so the token can be appended directly, and the three participant
 * names match the event names in PexipClient's switch.
 */
package quamelio.webrtcsdk.jni.http.pexip;

public class PexipConstants {
    public static final String PEXIP_CONFERENCE_URL= "https://conference-server.example/api/client/v2/conferences/";
    public static final String REQUEST_TOKEN = "/request_token";
    public static final String REFRESH_TOKEN = "/refresh_token";
    public static final String REQUEST_PARTICIPANTS = "/participants";
    public static final String REQUEST_EVENTS = "/events?token=";

    public static final String PARTICIPANT_CREATE = "participant_create";
    public static final String PARTICIPANT_DELETE = "participant_delete";
    public static final String PARTICIPANT_UPDATE = "participant_update";
    public static final String CONFERENCE_NOT_EXIST = "conference_not_exist";
    public static final String PIN_FAIL = "pin_fail";
    public static final String PIN_NULL = "pin_null";
    public static final String OTHER_ERROR = "other_error";
}
