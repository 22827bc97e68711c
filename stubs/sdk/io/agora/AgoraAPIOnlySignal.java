/*
 * Stand-in for Agora's signalling SDK (a signalling service no registry serves; not rebuilt): keeps the
 * login and channel state on this device and reports each step to the callback.
 */
package io.agora;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class AgoraAPIOnlySignal extends AgoraAPI {
    public static final int LOGIN_STATE_NOT_LOGIN = 0;
    public static final int LOGIN_STATE_LOGINED = 2;

    private CallBack callBack = new CallBack();
    private int status = LOGIN_STATE_NOT_LOGIN;
    private final Set<String> channels = new HashSet<>();

    public static AgoraAPIOnlySignal createInstance(Context context, String appId) {
        return new AgoraAPIOnlySignal();
    }

    public void callbackSet(CallBack callBack) {
        this.callBack = callBack;
    }

    public void login(String appId, String account, String token, int uid, String deviceID) {
        if (appId == null || appId.isEmpty() || account == null || account.isEmpty()) {
            callBack.onLoginFailed(101);
            return;
        }
        status = LOGIN_STATE_LOGINED;
        callBack.onLoginSuccess(uid, 0);
    }

    public void channelJoin(String channelID) {
        if (status != LOGIN_STATE_LOGINED) {
            callBack.onChannelJoinFailed(channelID, 102);
            return;
        }
        channels.add(channelID);
        callBack.onChannelJoined(channelID);
    }

    public void channelLeave(String channelID) {
        if (channels.remove(channelID)) callBack.onChannelLeaved(channelID, 0);
    }

    public void logout() {
        channels.clear();
        status = LOGIN_STATE_NOT_LOGIN;
        callBack.onLogout(0);
    }

    public int getStatus() {
        return status;
    }
}
