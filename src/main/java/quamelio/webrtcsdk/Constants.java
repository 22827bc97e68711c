/*
 * Holds compile-time constants: parameter and action key strings, call direction values, test
 * conference credentials, four sets of XMPP and conference domains for separate environments,
 * microphone mode codes, and push and PaaS API base URLs with path templates.
 */
package quamelio.webrtcsdk;

public class Constants {
    public static final String CALL_MODE = "call_mode";
    public static final String CALL_ENVIRONMENT = "env";

    /**
     * Each PARAM_ key equals its own constant name, so no two keys collide.
     */
    public static final String PARAM_CALLER = "PARAM_CALLER";
    public static final String PARAM_CALLEE = "PARAM_CALLEE";
    public static final String PARAM_CALL_DIRECTION = "PARAM_CALL_DIRECTION";
    public static final String PARAM_PASSWORD = "PARAM_PASSWORD";
    public static final String PARAM_ROOM_ID = "PARAM_ROOM_ID";
    public static final String PARAM_SIPSERVER = "PARAM_SIPSERVER";
    public static final String PARAM_USERNAME = "PARAM_USERNAME";
    public static final String PARAM_PIN = "PARAM_PIN";
    public static final String PARAM_CALL_MODE = "PARAM_CALL_MODE";

    public static final String CALL_SRV_DOMAIN = "CALL_SRV_DOMAIN";
    public static final String CALL_MUC_INVITEE = "CALL_MUC_INVITEE";
    public static final String CALL_MUC_INVITEE1 = "CALL_MUC_INVITEE1";
    public static final String CALL_DIRECTION_INCOMING = "CALL_DIRECTION_INCOMING";
    public static final String CALL_DIRECTION_OUTGOING = "CALL_DIRECTION_OUTGOING";

    public static final String ACTION_LOGIN = "ACTION_LOGIN";
    public static final String USER_NAME = "username";
    public static final String DEFAULT_LOCATION = "cn";
    public static final String BROADCAST_LOGIN_SERVICE = "broadcast_login_service";
    public static final String ACTION_CALLING="action_calling";

    //with credential for test
    public static final String TestMcuAddr = "test.videocloud.example";
    /**
     * Port paired with TestMcuAddr; 5060 is the standard SIP port.
     */
    public static final int TestMcuPort = 5060;
    public static final String TestMcuUserName = "sampleUser";
    public static final String TestMcuUserPass = "<TEST_MCU_PASSWORD>";
    public static final String TestMcuRoom = "702022";

    /**
     * Each of the four environment groups (BOSS, SIT, DEV, DEV_MIN) has the same seven members:
     * XMPP server domain, proxy port, proxy host, focus, videobridge, conference and status-info
     * domains. In every group the proxy host equals the XMPP domain and the proxy port is 0.
     */
    public final static String XMPPSERVERDOMAIN_BOSS = "xmpp.paas.videocloud.example";
    public final static int PROXYPORT_BOSS = 0;
    public final static String PROXYIP_BOSS = "xmpp.paas.videocloud.example";
    public final static String FOCUSDOMAIN_BOSS = "focus99.xmpp.paas.videocloud.example";
    public final static String VBDOMAIN_BOSS = "jitsi-videobridge-cn.xmpp.paas.videocloud.example";
    public final static String CONFERENCEDOMAIN_BOSS = "conference.xmpp.paas.videocloud.example";
    public static final String STATUS_INFO_SNED_ADDR_BOSS = "videocomponent.xmpp.paas.videocloud.example";


    public static final String XMPPSERVERDOMAIN_SIT = "paas-sit.videocloud.example";
    public final static int PROXYPORT_SIT = 0;
    public final static String PROXYIP_SIT = "paas-sit.videocloud.example";
    public final static String FOCUSDOMAIN_SIT = "focus1.paas-sit.videocloud.example";
    public final static String VBDOMAIN_SIT = "jitsi-videobridge-cn.paas-sit.videocloud.example";
    public final static String CONFERENCEDOMAIN_SIT = "conference.paas-sit.videocloud.example";
    public static final String STATUS_INFO_SNED_ADDR_SIT = "videocomponent.paas-sit.videocloud.example";


    public final static String XMPPSERVERDOMAIN_DEV = "paas-dev.videocloud.example";
    public final static int PROXYPORT_DEV = 0;
    public final static String PROXYIP_DEV = "paas-dev.videocloud.example";
    public final static String FOCUSDOMAIN_DEV = "focus1.paas-dev.videocloud.example";
    public final static String VBDOMAIN_DEV = "jitsi-videobridge-cn.paas-dev.videocloud.example";
    public final static String CONFERENCEDOMAIN_DEV = "conference.paas-dev.videocloud.example";
    public static final String STATUS_INFO_SNED_ADDR_DEV = "component.paas-dev.videocloud.example";


    public final static String XMPPSERVERDOMAIN_DEV_MIN = "paas-dev-min.videocloud.example";
    public final static int PROXYPORT_DEV_MIN = 0;
    public final static String PROXYIP_DEV_MIN = "paas-dev-min.videocloud.example";
    public final static String FOCUSDOMAIN_DEV_MIN = "focus.paas-dev-min.videocloud.example";
    public final static String VBDOMAIN_DEV_MIN = "jitsi-videobridge-cn.paas-dev-min.videocloud.example";
    public final static String CONFERENCEDOMAIN_DEV_MIN = "conference.paas-dev-min.videocloud.example";
    public static final String STATUS_INFO_SNED_ADDR_DEV_MIN = "component.paas-dev-min.videocloud.example";

    /**
     * Values for setMrMicrophoneType on the Hi3798MV100 model: initMod calls AudioSet(true) for
     * "0" and AudioSet(false) for "1".
     */
    public static final String MR_MIC_INTERNAL="0";
    public static final String MR_MIC_EXTERNAL="1";

    //push
    public static final String PUSH_DEV_ENV = "https://api-push-dev.videocloud.example/";
    /**
     * Every base URL ends with a slash and every sub-path starts without one, so joining them by
     * plain concatenation gives exactly one separator.
     */
    public static final String PUSH_SIT_ENV = "https://api-push-sit.videocloud.example/";
    public static final String PUSH_PRD_ENV = "https://api-push.videocloud.example/";
    public static final String PAAS_API_SIT_ENV = "https://api-paas-sit.videocloud.example/";
    public static final String PAAS_API_PRD_ENV = "https://api-paas.videocloud.example/";
    public static final String PAAS_API_DEV_ENV = "https://api-paas-dev.videocloud.example/";
    /**
     * Path templates with numbered placeholders. In STATISTIC_URL, {0} sits in the accounts
     * segment and {1} in the conferences segment, so account a and conference c give
     * push/v1/accounts/a/conferences/c/reports/client/loss_delay.
     */
    public static final String PUSH_SUB_URL = "push/v1/accounts/{0}/notification/push-notification";
    public static final String RELATION_SUB_URL = "push/v1/accounts/{0}/notification/android/relation-create";
    public static final String STATISTIC_URL = "push/v1/accounts/{0}/conferences/{1}/reports/client/loss_delay";
}
