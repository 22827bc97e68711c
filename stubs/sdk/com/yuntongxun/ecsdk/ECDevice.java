/*
 * Stand-in for the Yuntongxun EC SDK (com.yuntongxun.ecsdk), served by no registry: the SDK's entry point.
 * It logs the account in at the stand-in server, fetches what arrived while offline, then long-polls for
 * new messages, read / revoke notices and group notices, and hands them to the app's listeners on the
 * main thread. A newer forced login of the same account elsewhere kicks this one off (code 175004).
 */
package com.yuntongxun.ecsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.ECMessageReadNotify;
import com.yuntongxun.ecsdk.im.ECMessageRevokeNotify;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ECDevice {

    /** The server's answer when this login was replaced by another device's. */
    public static final int KICKED_OFF = 175004;

    public enum ECConnectState { CONNECT_FAILED, CONNECTING, CONNECT_SUCCESS }

    public enum NotifyMode { IN_NOTIFY, NOT_NOTIFY }

    public interface InitListener {
        void onInitialized();

        void onError(Exception e);
    }

    public interface OnECDeviceConnectListener {
        @Deprecated
        void onConnect();

        @Deprecated
        void onDisconnect(ECError error);

        void onConnectState(ECConnectState state, ECError error);
    }

    public interface OnLogoutListener {
        void onLogout();
    }

    public interface OnLogoutResultListener {
        void onLogout(int code, String msg);
    }

    public interface OnSetDisturbListener {
        void onResult(ECError error);
    }

    private static final Handler sMain = new Handler(Looper.getMainLooper());
    private static volatile boolean sInitialized;
    private static Context sContext;
    private static OnECDeviceConnectListener sConnectListener;
    private static OnChatReceiveListener sChatListener;
    private static ECNotifyOptions sNotifyOptions;
    private static boolean sReceiveAllOffline;
    private static String sDeviceToken;
    private static volatile String sSession;
    private static volatile String sUserId;
    private static volatile Thread sPoller;
    private static ECChatManager sChatManager;
    private static ECGroupManager sGroupManager;

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static void initial(Context context, InitListener listener) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sInitialized = true;
        sMain.post(listener::onInitialized);
    }

    public static void unInitial() {
        stopPolling();
        sInitialized = false;
        sSession = null;
        sChatManager = null;
        sGroupManager = null;
    }

    public static void initServer(Context context, String serverXml) {
        ECClient.configure(serverXml);
    }

    public static void setHttpsPort(int connectorPort, int lvsPort, int filePort) {
        // the stand-in speaks plain HTTP to the Connector address only
    }

    public static void setReceiveAllOfflineMsgEnabled(boolean enabled) {
        sReceiveAllOffline = enabled;
    }

    public static void setNotifyOptions(ECNotifyOptions options) {
        sNotifyOptions = options;
    }

    public static void setOnDeviceConnectListener(OnECDeviceConnectListener listener) {
        sConnectListener = listener;
    }

    public static void setOnChatReceiveListener(OnChatReceiveListener listener) {
        sChatListener = listener;
    }

    public static void reportDeviceToken(String token) {
        sDeviceToken = token;
    }

    /** Null until a login has succeeded. */
    public static ECChatManager getECChatManager() {
        return sChatManager;
    }

    public static ECGroupManager getECGroupManager() {
        return sGroupManager;
    }

    static String session() {
        return sSession;
    }

    static String userId() {
        return sUserId;
    }

    static void post(Runnable r) {
        sMain.post(r);
    }

    static void postDelayed(Runnable r, long delay) {
        sMain.postDelayed(r, delay);
    }

    static void removeCallbacks(Runnable r) {
        sMain.removeCallbacks(r);
    }

    public static void login(ECInitParams params) {
        final String userId = params.getUserId();
        final JSONObject request = new JSONObject();
        try {
            request.put("userid", userId);
            request.put("appKey", params.getAppKey());
            request.put("token", params.getToken());
            request.put("mode", params.getMode().name());
            request.put("deviceToken", sDeviceToken);
        } catch (JSONException ignored) {
        }
        stopPolling();
        connectState(ECConnectState.CONNECTING, new ECError(200, ""));
        new Thread(() -> {
            JSONObject answer = ECClient.call("/im/login", request);
            int code = answer.optInt("code", ECClient.NETWORK_ERROR);
            if (code != 200) {
                connectState(ECConnectState.CONNECT_FAILED, new ECError(code, answer.optString("msg")));
                return;
            }
            final String session = answer.optString("session");
            sSession = session;
            sUserId = userId;
            sChatManager = new ECChatManager();
            sGroupManager = new ECGroupManager();
            connectState(ECConnectState.CONNECT_SUCCESS, new ECError(200, ""));
            fetchOffline();
            startPolling(session);
        }, "ECDevice-login").start();
    }

    /** Logs out at the server (telling it when mode is IN_NOTIFY) and stops receiving. */
    public static void logoutForResult(NotifyMode mode, OnLogoutResultListener listener) {
        final String session = sSession;
        stopPolling();
        sSession = null;
        sChatManager = null;
        sGroupManager = null;
        new Thread(() -> {
            int code = 200;
            if (session != null && mode == NotifyMode.IN_NOTIFY) {
                JSONObject request = new JSONObject();
                try {
                    request.put("session", session);
                } catch (JSONException ignored) {
                }
                code = ECClient.call("/im/logout", request).optInt("code", ECClient.NETWORK_ERROR);
            }
            final int result = code;
            if (listener != null) {
                sMain.post(() -> listener.onLogout(result, ""));
            }
        }, "ECDevice-logout").start();
    }

    /** Switches notifications of one conversation off (true) or on (false) at the server. */
    public static void setMuteNotification(String sessionId, boolean mute, OnSetDisturbListener listener) {
        JSONObject request = ECChatManager.request();
        try {
            request.put("sessionId", sessionId);
            request.put("mute", mute);
        } catch (JSONException ignored) {
        }
        new Thread(() -> {
            JSONObject answer = ECClient.call("/im/mute", request);
            ECError error = new ECError(answer.optInt("code", ECClient.NETWORK_ERROR), answer.optString("msg"));
            if (listener != null) {
                sMain.post(() -> listener.onResult(error));
            }
        }, "ECDevice-mute").start();
    }

    private static void connectState(ECConnectState state, ECError error) {
        final OnECDeviceConnectListener listener = sConnectListener;
        if (listener != null) {
            sMain.post(() -> listener.onConnectState(state, error));
        }
    }

    private static void fetchOffline() {
        final OnChatReceiveListener listener = sChatListener;
        if (listener == null) {
            return;
        }
        JSONObject answer = ECClient.call("/im/offline", ECChatManager.request());
        if (answer.optInt("code") != 200) {
            return;
        }
        final List<ECMessage> messages = new ArrayList<>();
        JSONArray list = answer.optJSONArray("messages");
        for (int i = 0; list != null && i < list.length(); i++) {
            messages.add(ECMessage.fromJson(list.optJSONObject(i), sUserId));
        }
        sMain.post(() -> {
            int wanted = listener.onGetOfflineMessage();
            List<ECMessage> batch = messages;
            if (!sReceiveAllOffline && wanted >= 0 && wanted < messages.size()) {
                batch = messages.subList(messages.size() - wanted, messages.size());
            }
            listener.onOfflineMessageCount(batch.size());
            listener.onReceiveOfflineMessage(batch);
            listener.onReceiveOfflineMessageCompletion();
        });
        deliver(answer, false);
    }

    /** Polls for the session only while it is still the current one (a later login may have replaced it). */
    private static synchronized void startPolling(final String session) {
        if (!session.equals(sSession)) {
            return;
        }
        Thread poller = new Thread(() -> {
            while (session.equals(sSession) && Thread.currentThread() == sPoller) {
                JSONObject request = new JSONObject();
                try {
                    request.put("session", session);
                } catch (JSONException ignored) {
                }
                JSONObject answer = ECClient.call("/im/poll", request);
                if (!session.equals(sSession) || Thread.currentThread() != sPoller) {
                    return;
                }
                int code = answer.optInt("code", ECClient.NETWORK_ERROR);
                if (code == KICKED_OFF) {
                    sSession = null;
                    connectState(ECConnectState.CONNECT_FAILED, new ECError(code, answer.optString("msg")));
                    return;
                }
                if (code != 200) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                    continue;
                }
                deliver(answer, true);
            }
        }, "ECDevice-poll");
        poller.setDaemon(true);
        sPoller = poller;
        poller.start();
    }

    private static synchronized void stopPolling() {
        Thread poller = sPoller;
        sPoller = null;
        if (poller != null) {
            poller.interrupt();
        }
    }

    /** Hands messages (when online), notices and group notices of one answer to the app. */
    private static void deliver(JSONObject answer, boolean messages) {
        final OnChatReceiveListener listener = sChatListener;
        if (listener == null) {
            return;
        }
        JSONArray list = messages ? answer.optJSONArray("messages") : null;
        for (int i = 0; list != null && i < list.length(); i++) {
            ECMessage message = ECMessage.fromJson(list.optJSONObject(i), sUserId);
            sMain.post(() -> listener.OnReceivedMessage(message));
        }
        JSONArray notifies = answer.optJSONArray("notifies");
        for (int i = 0; notifies != null && i < notifies.length(); i++) {
            JSONObject o = notifies.optJSONObject(i);
            ECMessageNotify notify = "REVOKE".equals(o.optString("type")) ? new ECMessageRevokeNotify() : new ECMessageReadNotify();
            notify.setMsgId(o.optString("msgId"));
            notify.setSessionId(o.optString("sessionId"));
            notify.setSender(o.optString("sender"));
            notify.setDateCreated(o.optLong("time"));
            sMain.post(() -> listener.onReceiveMessageNotify(notify));
        }
        JSONArray notices = answer.optJSONArray("groupNotices");
        for (int i = 0; notices != null && i < notices.length(); i++) {
            ECGroupNoticeMessage notice = ECGroupManager.noticeFromJson(notices.optJSONObject(i));
            if (notice != null) {
                sMain.post(() -> listener.OnReceiveGroupNoticeMessage(notice));
            }
        }
    }
}
