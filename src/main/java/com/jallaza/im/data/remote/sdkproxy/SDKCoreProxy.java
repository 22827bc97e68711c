/*
 * Singleton that drives the SDK device lifecycle: initialisation, server and notification setup,
 * login, connection tracking, reconnects, logout and release. `loginIM` calls `initSdk`, which
 * either starts SDK initialisation or goes straight to `onInitialized` when the SDK is already
 * initialised. `onInitialized` configures the device and logs in, and `onConnectState` then
 * reports the outcome. State changes made through `connectStateChanged` are both stored and pushed
 * through a hot observable that is connected in the constructor. `release` disposes that stream
 * and drops the singleton, so the next `getInstance` builds a fresh proxy with a new stream.
 */
package com.jallaza.im.data.remote.sdkproxy;

import android.annotation.SuppressLint;
import android.content.Context;

import com.jallaza.im.R;
import com.jallaza.im.data.persistence.Group;
import com.jallaza.im.ui.conversation.ConversationTabUserCase;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.constants.ServerConfig;
import com.briroza.platform.framework.utils.XLog;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.ECNotifyOptions;

import io.reactivex.Completable;
import io.reactivex.Emitter;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observables.ConnectableObservable;

import java.util.concurrent.TimeUnit;

public class SDKCoreProxy implements ECDevice.InitListener,
        ECDevice.OnLogoutListener, ECDevice.OnECDeviceConnectListener {

    public static final String TAG = "SDKCoreProxy";
    private static final int MAX_COUNT = 3;

    /**
     * Counts reconnect attempts for this instance. Nothing shown resets it; only a new instance
     * created after `release` starts again from zero.
     */
    private int mReconnectCount;

    private ECInitParams mLoginParams;
    private static volatile SDKCoreProxy sInstance;

    private String mLoginId;
    private ECInitParams.LoginMode mLoginMode;

    /**
     * True from `loginIM` until the first successful connection. While true, connect failures
     * trigger `reconnect` and `checkConnection` does nothing.
     */
    private boolean isFirstLogin;

    //连接状态
    public enum ConnectStateProxy{
        NONE,
        INIT_SDK,
        INIT_FAIL,
        CONNECT_SUCCESS,
        CONNECTING,
        CONNECT_FAILED,
        VERIFY_FAIL,
        KICK_OFF;

        /**
         * Enum constants are shared, so a message set on one constant, such as `KICK_OFF`, stays
         * visible to every reader until it is replaced.
         */
        private String message;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    private boolean mKickOff = false;

    private ECInitParams.LoginMode mMode = ECInitParams.LoginMode.FORCE_LOGIN;

    private ConnectStateProxy mConnectState = ConnectStateProxy.NONE;

    private Emitter<ConnectStateProxy> mConnectStateEmitter;
    private ConnectableObservable<ConnectStateProxy> mConnectStateObservable;
    private Disposable mConnectStateDisposable;

    private Context mContext;

    private SDKCoreProxy() {
        initConnectStateObservable();
        mContext = BaseApplication.getInstance();
    }

    public static SDKCoreProxy getInstance() {
        if (sInstance == null) {
            synchronized (SDKCoreProxy.class) {
                if (sInstance == null) {
                    sInstance = new SDKCoreProxy();
                }
            }
        }
        return sInstance;
    }

    private void initConnectStateObservable(){
        // `publish().connect()` subscribes to the source at once, which stores the emitter during
        // construction. The stream is hot: late subscribers see only later states and must call
        // `getConnectState` for the current one.
        mConnectStateObservable = Observable.<ConnectStateProxy>create(emitter -> {
            mConnectStateEmitter = emitter;
        }).publish();
        mConnectStateDisposable = mConnectStateObservable.connect();
    }

    public void connectStateChanged(ConnectStateProxy connectState) {
        XLog.i(TAG, connectState.toString());
        mConnectState = connectState;
        // Every state passed here is both stored and emitted. `onLogout` and `reconnect` assign
        // `mConnectState` directly, and those changes are not emitted.
        mConnectStateEmitter.onNext(connectState);
    }

    private void initSdk(ECInitParams.LoginMode mode){
        mKickOff = false;
        mMode = mode;
        // Both branches end in `onInitialized`; an already initialised SDK skips straight to
        // server setup and login.
        if(!ECDevice.isInitialized()){
            connectStateChanged(ConnectStateProxy.INIT_SDK);
            ECDevice.initial(mContext, SDKCoreProxy.this);
        }else {
            onInitialized();
        }
    }

    private ECNotifyOptions getNotifyOptions() {
        ECNotifyOptions options = new ECNotifyOptions();
        options.setNewMsgNotify(true);
        options.setSmallIcon(R.drawable.icon);
        options.setSilenceEnable(false);
        // A quiet period from 23:00 to 08:00 is configured, but it has no effect because silence
        // is disabled on the line before.
        options.setSilenceTime(23, 0, 8, 0);
        options.enableShake(true);
        options.enableSound(true);
        return options;
    }

    private ECInitParams getECInitParams(String userId){
        ECInitParams params = ECInitParams.createParams();
        params.reset();
        params.setUserid(userId);
        params.setAppKey(ServerConfig.getImKey());
        params.setToken(ServerConfig.getImToken());
        // Reads the mode through the singleton, which is the value `initSdk` stored before
        // initialisation.
        params.setMode(getInstance().mMode);
        params.setAuthType(ECInitParams.LoginAuthType.NORMAL_AUTH);
        return params;
    }

    private void configServer() {
        // The same host is used for the connector, LVS and file server entries, each with its own
        // port.
        String XMLString = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<ServerAddr version=\"2\">"
                + "<Connector><server><host>"+ServerConfig.getImIp()+"</host><port>8085</port></server></Connector>"
                + "<LVS><server><host>"+ServerConfig.getImIp()+"</host><port>8888</port></server></LVS>"
                + "<FileServer><server><host>"+ServerConfig.getImIp()+"</host><port>8090</port></server></FileServer>"
                + "</ServerAddr>";
        ECDevice.initServer(mContext, XMLString);
    }

    public ConnectStateProxy getConnectState() {
        XLog.i(TAG,"[getConnectState]" + mConnectState);
        return mConnectState;
    }

    public boolean isLoginIM(){
        return mConnectState == ConnectStateProxy.CONNECT_SUCCESS;
    }

    @Override
    public void onLogout() {
        XLog.i(TAG,"[onLogout]" + mConnectState);
        // Marks the connection failed without emitting it, and drops the login params so the next
        // `onInitialized` builds new ones.
        mConnectState = ConnectStateProxy.CONNECT_FAILED;

        if (mLoginParams != null && mLoginParams.getInitParams() != null) {
            mLoginParams.getInitParams().clear();
        }
        mLoginParams = null;
    }

    public void logout(boolean notifyServer) {
        XLog.i(TAG,"[logout]");
        ECDevice.NotifyMode mode = notifyServer ? ECDevice.NotifyMode.IN_NOTIFY: ECDevice.NotifyMode.NOT_NOTIFY;
        ECDevice.logoutForResult(mode, (i, s) -> {
            if (mLoginParams != null) {
                mLoginParams.reset();
                mLoginParams = null;
            }
        });
        // Runs immediately, without waiting for the logout callback. That callback resets the
        // params on this now released instance.
        release();
    }

    public void release() {
        IMChattingProxy.getInstance().release();
        SDKCoreProxy.getInstance().mKickOff = false;
        mConnectStateDisposable.dispose();
        // After this, `getInstance` creates a new proxy, so callers must subscribe again to the
        // new connection-state observable.
        sInstance = null;
    }

    public ECChatManager getECChatManager(){
        return ECDevice.getECChatManager();
    }

    public static ECGroupManager getECGroupManager(){
        return ECDevice.getECGroupManager();
    }

    public void loginIM(String userId,ECInitParams.LoginMode mode){
        XLog.i(TAG, "[loginIM]:userId" + userId);
        // Login only starts from NONE, CONNECT_FAILED, INIT_FAIL or VERIFY_FAIL. Calls made while
        // initializing or connected are ignored, so logins do not stack.
        if(mConnectState == ConnectStateProxy.NONE || mConnectState == ConnectStateProxy.CONNECT_FAILED
                || mConnectState == ConnectStateProxy.INIT_FAIL || mConnectState == ConnectStateProxy.VERIFY_FAIL) {
            mLoginId = userId;
            mLoginMode = mode;
            // Re-enables automatic reconnects and the post-connect sync for this login attempt.
            isFirstLogin = true;
            initSdk(mode);
        }
    }

    public void checkConnection() {
        XLog.i(TAG,"[checkConnection]isFirstLogin" + isFirstLogin + "isInitialized" + ECDevice.isInitialized()
                + "mConnectState" + mConnectState);
        if (isFirstLogin) {
            return;
        }
        // Retries only from `NONE` or `CONNECT_FAILED`, using the user id and mode from the last
        // `loginIM` call.
        if (mConnectState == ConnectStateProxy.NONE
                || mConnectState == ConnectStateProxy.CONNECT_FAILED) {
            loginIM(mLoginId, mLoginMode);
        }
    }

    public ConnectableObservable<ConnectStateProxy> getConnectStateObservable() {
        return mConnectStateObservable;
    }

    public boolean isKickOff() {
        return mKickOff;
    }

    public void setKickOff(boolean kickOff) {
        mKickOff = kickOff;
    }

    public void setContext(Context context) {
        mContext = context;
    }


    //    ---------------------------------- InitListener --------------------------------------
    @Override
    public void onInitialized() {
        XLog.i(TAG,"[onInitialized]");
        connectStateChanged(ConnectStateProxy.CONNECTING);
        ECDevice.setReceiveAllOfflineMsgEnabled(true);
        configServer();
        ECDevice.setNotifyOptions(getNotifyOptions());
        ECDevice.setOnDeviceConnectListener(SDKCoreProxy.this);
        ECDevice.setOnChatReceiveListener(IMChattingProxy.getInstance());
        // Params are kept across logins for the same user and rebuilt when they are missing or the
        // user id changed.
        if(mLoginParams == null || mLoginParams.getUserId() == null
                || !mLoginParams.getUserId().equals(mLoginId)){
            mLoginParams = getECInitParams(mLoginId);
        }
        ECDevice.setHttpsPort(7091, 7777, 9085);
        // Params that fail validation never reach the SDK; the state becomes `VERIFY_FAIL`, which
        // lets `loginIM` start again.
        if (mLoginParams.validate()) {
            ECDevice.login(mLoginParams);
        } else {
            connectStateChanged(ConnectStateProxy.VERIFY_FAIL);
        }
    }

    @Override
    public void onError(Exception e) {
        XLog.e(TAG, e);
        connectStateChanged(ConnectStateProxy.INIT_FAIL);
        // Un-initialising here means the next `initSdk` calls `ECDevice.initial` again instead of
        // going straight to `onInitialized`.
        ECDevice.unInitial(); //反初始化SDK
    }

    //    ---------------------------------- OnECDeviceConnectListener --------------------------------------
    @SuppressLint("CheckResult")
    @Override
    public void onConnectState(ECDevice.ECConnectState state, ECError error) {
        XLog.i(TAG, "onConnectState"+state+"\nECError"+error);
        if (state == ECDevice.ECConnectState.CONNECT_FAILED) {
            if (error.errorCode == 175004) { //被踢
                ConnectStateProxy.KICK_OFF.setMessage(error.errorMsg);
                connectStateChanged(ConnectStateProxy.KICK_OFF);
                // Being kicked off releases the whole proxy, so no reconnect runs for this case.
                release();
            } else {
                XLog.e(TAG, "code:" + error.errorCode + " msg" + error.errorMsg);
                if (error.errorCode == 171032) {
                    // This error code resets the state to `NONE` and returns early, so it skips
                    // `reconnect` even during the first login.
                    connectStateChanged(ConnectStateProxy.NONE);
                    return;
                }
                connectStateChanged(ConnectStateProxy.CONNECT_FAILED);
                // Automatic retries happen only before the first successful connection. Later
                // failures rely on `checkConnection`.
                if (isFirstLogin) {
                    reconnect();
                }
            }
        } else if (state == ECDevice.ECConnectState.CONNECTING) {
            connectStateChanged(ConnectStateProxy.CONNECTING);
        } else { //连接成功
            connectStateChanged(ConnectStateProxy.CONNECT_SUCCESS);
            if(isFirstLogin) {
                //首次登录后同步置顶会话与群组
                ConversationTabUserCase conversationTabUserCase = new ConversationTabUserCase(mContext);
                // Only group results with error code 200 are inserted. Errors in the stream itself
                // are logged.
                conversationTabUserCase.getTopConversationListAndSyncGroupRx().subscribe(pair -> {
                    ECError ecError = pair.first;
                    Group g = pair.second;
                    if (ecError.errorCode == 200) {
                        conversationTabUserCase.getGroupUserCase().insertGroup(g);
                    }
                }, e -> XLog.e(e));

                conversationTabUserCase.getDisturb();
            }
            // Cleared on every successful connection, so the sync above runs once per `loginIM`
            // call.
            isFirstLogin = false;
        }
    }

    public void reconnect() {
        XLog.i(TAG,"[reconnect]");
        // Allows three attempts per instance: the count goes 0 to 1, 1 to 2, then 2 to 3, and
        // later failures schedule nothing.
        if (mReconnectCount < MAX_COUNT) {
            // Setting `CONNECTING` without emitting makes any `loginIM` call during the
            // five-second wait hit its guard and be ignored.
            mConnectState = ConnectStateProxy.CONNECTING;
            mReconnectCount++;
            Completable.timer(5000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> {
                        // Unless another state arrived meanwhile, the state is moved to
                        // `CONNECT_FAILED` so that the following `loginIM` passes its state check.
                        if (mConnectState == ConnectStateProxy.CONNECTING) {
                            mConnectState = ConnectStateProxy.CONNECT_FAILED;
                        }
                        loginIM(mLoginId, mLoginMode);
                    });
        }
    }

    //已废弃方法
    @Override
    @Deprecated
    public void onConnect() {
    }

    @Override
    @Deprecated
    public void onDisconnect(ECError ecError) {

    }
}
