/*
 * Stand-in for Agora's signalling SDK (a signalling service no registry serves; not rebuilt): keeps the
 * login and channel state on this device and reports each step to the callback. Channel joins and leaves
 * go to the stand-in signalling service at the application's meta-data AGORA_SIGNAL_URL, which tells the
 * app's backend, as the real service does.
 */
package io.agora;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AgoraAPIOnlySignal extends AgoraAPI {
    public static final int LOGIN_STATE_NOT_LOGIN = 0;
    public static final int LOGIN_STATE_LOGINED = 2;
    /** Sends the reports one at a time, in the order the channel steps were taken. */
    private static final ExecutorService REPORTS = Executors.newSingleThreadExecutor();

    private CallBack callBack = new CallBack();
    private int status = LOGIN_STATE_NOT_LOGIN;
    private final Set<String> channels = new HashSet<>();
    private final String serviceUrl;
    private String account;

    private AgoraAPIOnlySignal(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public static AgoraAPIOnlySignal createInstance(Context context, String appId) {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return new AgoraAPIOnlySignal(meta == null ? null : meta.getString("AGORA_SIGNAL_URL"));
        } catch (PackageManager.NameNotFoundException e) {
            return new AgoraAPIOnlySignal(null);
        }
    }

    public void callbackSet(CallBack callBack) {
        this.callBack = callBack;
    }

    public void login(String appId, String account, String token, int uid, String deviceID) {
        if (appId == null || appId.isEmpty() || account == null || account.isEmpty()) {
            callBack.onLoginFailed(101);
            return;
        }
        this.account = account;
        status = LOGIN_STATE_LOGINED;
        callBack.onLoginSuccess(uid, 0);
    }

    public void channelJoin(String channelID) {
        if (status != LOGIN_STATE_LOGINED) {
            callBack.onChannelJoinFailed(channelID, 102);
            return;
        }
        if (channels.add(channelID)) report("join", channelID);
        callBack.onChannelJoined(channelID);
    }

    public void channelLeave(String channelID) {
        if (channels.remove(channelID)) {
            report("leave", channelID);
            callBack.onChannelLeaved(channelID, 0);
        }
    }

    public void logout() {
        channels.clear();
        status = LOGIN_STATE_NOT_LOGIN;
        callBack.onLogout(0);
    }

    public int getStatus() {
        return status;
    }

    /** Tells the signalling service that this account joined or left the channel; a failed report is dropped. */
    private void report(String event, String channelID) {
        if (serviceUrl == null) return;
        String who = account;
        REPORTS.execute(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(serviceUrl + "/channel/" + event).openConnection();
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(new JSONObject().put("channel", channelID).put("account", who).toString()
                            .getBytes(StandardCharsets.UTF_8));
                }
                c.getResponseCode();
                c.disconnect();
            } catch (IOException | JSONException ignored) {
            }
        });
    }
}
