/*
 * Drives the Agora signaling SDK for joining and leaving channels. A lazily created singleton
 * reads the app id from resources, creates the AgoraAPIOnlySignal instance, and installs a
 * callback that only logs errors, logins, logouts and channel events. joinChannel logs in as the
 * given uid and then joins the room. leaveChannel does nothing when the SDK reports the
 * not-logged-in status; otherwise it leaves the channel and then logs out.
 */
package com.jallaza.oaapp.call.service;

import android.content.Context;

import com.jallaza.oaapp.call.R;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.framework.utils.XLog;

import io.agora.AgoraAPIOnlySignal;

/**
 * 仅作为信令发生器
 */
public class SignalManager implements ISignal {
    /**
     * Created by getInstance under a class lock, using double-checked locking.
     */
    private static SignalManager       sSignalManager;
    /**
     * App id read from the agora_app_id string resource; also passed again on each login.
     */
    private        String              mAppid;
    private        AgoraAPIOnlySignal  mAgoraSignal;
    private static final String TAG           = "SignalManager";

    public static SignalManager getInstance() {
        if (sSignalManager == null) {
            synchronized (SignalManager.class) {
                if (sSignalManager == null) {
                    sSignalManager = new SignalManager();
                }
            }
        }
        return sSignalManager;
    }

    private SignalManager() {
        // Uses the application context, so the SDK instance is not tied to any activity.
        Context mContext = BaseApplication.getInstance();
        mAppid = mContext.getString(R.string.agora_app_id);
        mAgoraSignal = AgoraAPIOnlySignal.createInstance(mContext, mAppid);

        // Each override calls super first and then only logs; nothing here changes state or
        // notifies other classes.
        mAgoraSignal.callbackSet(new SimpleCallBack() {

            @Override
            public void onError(String s, int i, String s1) {
                super.onError(s, i, s1);
                XLog.e(TAG, "onError,name:" + s + ";code:" + i + "desc:" + s1);
            }

            @Override
            public void onChannelJoined(String s) {
                super.onChannelJoined(s);
                // channelName 加入频道
                XLog.e(TAG, "onChannelJoined:" + s);
            }


            @Override
            public void onChannelJoinFailed(String channelID, int ecode) {
                super.onChannelJoinFailed(channelID, ecode);
                XLog.e(TAG, "onChannelJoinFailed:" + channelID + "code:" + ecode);
            }


            @Override
            public void onLoginSuccess(int uid, int fd) {
                super.onLoginSuccess(uid, fd);
                XLog.e(TAG, "onLoginSuccess:" + uid);
            }

            @Override
            public void onLoginFailed(int i) {
                super.onLoginFailed(i);
                // 登录失败
                XLog.e(TAG, "onLoginFailed:" + i);
            }

            @Override
            public void onChannelLeaved(String s, int i) {
                super.onChannelLeaved(s, i);
                // 离开频道
                XLog.e(TAG, "onChannelLeaved:" + i);
            }

            @Override
            public void onLogout(int i) {
                super.onLogout(i);
                XLog.e(TAG, "onLogout:" + i);

            }
        });
    }

    /**
     * Compared with getStatus() in leaveChannel to decide whether there is a session to end.
     */
    private int LOGIN_STATE_NOT_LOGIN = 0;

    @Override
    public void joinChannel(String room, String uid) {
        XLog.i(TAG, "joinChannel,room:" + room + "uid:" + uid);
        // 不设置token
        mAgoraSignal.login(mAppid, uid, "_no_need_token", 0, null);
        mAgoraSignal.channelJoin(room);
    }

    @Override
    public void leaveChannel(String room) {
        XLog.i(TAG, "leaveChannel,room:" + room);
        // When the status equals 0, leaving and logging out are skipped entirely.
        if (mAgoraSignal.getStatus() == LOGIN_STATE_NOT_LOGIN) {
            return;
        }
        // Leave comes before logout, the reverse of the login-then-join order used in joinChannel.
        mAgoraSignal.channelLeave(room);
        mAgoraSignal.logout();
    }
}
