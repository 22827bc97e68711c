/*
 * Acts as the process-wide bridge between the chat SDK and the app. It receives SDK chat
 * callbacks, hands them to receivers, and wraps sending, revoking and media downloads. Incoming
 * chat messages, live or offline, go through postReceiveMessage to MessageReceiver by type. Group
 * notices go both to MessageReceiver on a thread pool and to GroupNoticeReceiver directly. Two hot
 * streams report offline-message sync progress and online state. Messages the user sends to their
 * own IM id go out addressed to "robot" and are mapped back to the user's own id when they return
 * or finish sending. release() ends both streams, stops the pool and drops the singleton.
 */
package com.jallaza.im.data.remote.sdkproxy;

import com.jallaza.im.R;
import com.jallaza.im.common.utils.IMUtil;
import com.jallaza.im.common.utils.UserTypeUtil;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.XLog;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

import io.reactivex.Completable;
import io.reactivex.Emitter;
import io.reactivex.Observable;
import io.reactivex.observables.ConnectableObservable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IMChattingProxy implements OnChatReceiveListener {

    private static final String TAG = "IMChattingProxy";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile IMChattingProxy sInstance;

    public enum OffMsgState {
        DOWNLOADING_OFF_MSG,
        DOWNLOAD_SUCCESS_OFF_MSG
    }

    /**
     * 监听聊天消息发送结果
     */
    private ChatManagerListener mSendMsgListener;
    private MessageReceiver mMessageReceiver;
    private GroupNoticeReceiver mGroupReceiver;
    private ECChatManager.OnRevokeMessageListener mRevokeMsgListener;

    private ConnectableObservable<OffMsgState> mChattingStateObservable;
    private Emitter<OffMsgState> mChattingStateEmitter;

    private ConnectableObservable<Boolean> mOfflineStateObservable;
    private Emitter<Boolean> mOfflineStateEmitter;

    /**
     * Ten-thread pool. Here it runs only the MessageReceiver side of group notices.
     */
    private final ExecutorService mExecutors = Executors.newFixedThreadPool(10);

    /**
     * Set once the first non-empty offline batch arrives, and never cleared for the life of this
     * instance.
     */
    private boolean isFirstSync = false;
    /**
     * Captured once at construction, and every own-id comparison below uses it. A later change in
     * the login config reaches the proxy only after release() and a fresh getInstance.
     */
    private String mEmpId = null;

    /**
     * The unlocked check skips the lock once the instance exists. The second check inside the lock
     * stops two racing threads from both constructing one.
     */
    public static IMChattingProxy getInstance() {
        if (sInstance == null) {
            synchronized (IMChattingProxy.class) {
                if (sInstance == null) {
                    sInstance = new IMChattingProxy();
                }
            }
        }
        return sInstance;
    }

    private IMChattingProxy() {
        mEmpId = CommonHelper.getLoginConfig().getmUserInfo().getEmpId();
        initManager();
    }

    private void initManager() {
        // The create lambda runs when connect() subscribes upstream, and that is when the emitter
        // is captured. Connecting at once makes the emitter available before any SDK callback
        // emits. Subscribers receive only events sent after they subscribe.
        mChattingStateObservable = Observable.<OffMsgState>create(emitter -> mChattingStateEmitter = emitter).publish();
        mChattingStateObservable.connect();

        mOfflineStateObservable = Observable.<Boolean>create(emitter -> mOfflineStateEmitter = emitter).publish();
        mOfflineStateObservable.connect();

        mSendMsgListener = new ChatManagerListener();
        mMessageReceiver = new MessageReceiver();
        mGroupReceiver = new GroupNoticeReceiver(BaseApplication.getInstance());
        mRevokeMsgListener = new ChatRevokeListener();
    }

    /**
     * After release() completes the stream, later calls deliver nothing.
     */
    private void sendChattingState(OffMsgState offMsgState) {
        if (mChattingStateEmitter != null) {
            mChattingStateEmitter.onNext(offMsgState);
        }
    }

    public ConnectableObservable<OffMsgState> getChattingStateObservable() {
        return mChattingStateObservable;
    }

    private void setOfflineState(boolean offlineState) {
        if (mOfflineStateEmitter != null) {
            mOfflineStateEmitter.onNext(offlineState);
        }
    }

    public ConnectableObservable<Boolean> getOfflineStateObservable() {
        return mOfflineStateObservable;
    }

    /**
     * 按消息类型分发收到的消息
     */
    private synchronized void postReceiveMessage(ECMessage msg, boolean isNotice, boolean isHistoryMsg) {
        // Runs under the instance lock, so dispatches from different callback threads never
        // overlap. A message from the current user to "robot" is turned back into a sent message
        // in the user's own session. This reverses the addressing done in sendECMessage.
        final String mychatimid = UserTypeUtil.toImId(mEmpId, 1);
        if (mychatimid.equals(msg.getForm()) && "robot".equalsIgnoreCase(msg.getTo())) {// 判断是否是自己发的机器人消息，是的话把to设置成自己
            msg.setSessionId(mychatimid);
            msg.setTo(mychatimid);
            msg.setDirection(ECMessage.Direction.SEND);
        }
        XLog.d("clearReadCountAnd", "[postReceiveMessage]  postReceiveMessage==" + msg.getType());
        // Only image, voice, text, video and command messages are dispatched; other types are
        // dropped. Text takes no isNotice flag, and only command messages receive isHistoryMsg.
        if (msg.getType() == ECMessage.Type.IMAGE) {
            mMessageReceiver.receiveImageMessage(msg, isNotice);
        } else if (msg.getType() == ECMessage.Type.VOICE) {
            mMessageReceiver.receiveVoiceMessage(msg, isNotice);
        } else if (msg.getType() == ECMessage.Type.TXT) {
            mMessageReceiver.receiverTextMsg(msg);
        } else if (msg.getType() == ECMessage.Type.VIDEO) {
            mMessageReceiver.receiveVideoMessage(msg, isNotice);
        } else if (msg.getType() == ECMessage.Type.CMD) {
            mMessageReceiver.receiveCMDMessage(msg, isNotice, isHistoryMsg);
        }
    }

    /**
     * 接收到通知推送
     */
    private synchronized void postReceiveNotify(ECMessageNotify notification, boolean isNotice) {
        if (notification == null) {
            return;
        }
        XLog.i(TAG, "[OnReceivedNotify]" + notification.getMsgId());
        mMessageReceiver.receiveNotify(notification);
    }

    /**
     * Subscribers to both streams get onComplete. The pool stops taking new tasks but lets queued
     * ones finish. Clearing the singleton makes the next getInstance build a new proxy that reads
     * the current emp id.
     */
    public void release() {
        mChattingStateEmitter.onComplete();
        mOfflineStateEmitter.onComplete();
        mExecutors.shutdown();
        sInstance = null;
    }

    public String sendECMessage(ECMessage msg) {
        // The user data goes through IMUtil.transform before sending; sendClearECMessage skips
        // this step.
        msg.setUserData(IMUtil.transform(msg.getUserData()));
        ECChatManager chatManager = SDKCoreProxy.getInstance().getECChatManager();
        if (chatManager != null) {
            String to = msg.getTo();

            // A message addressed to the user's own IM id, compared case-insensitively, is sent to
            // "robot" instead. ChatManagerListener maps it back when the send completes.
            final String friendImId = UserTypeUtil.toImId(mEmpId, 1);
            if (friendImId.equalsIgnoreCase(to)) {
                msg.setTo("robot");
            }
            return chatManager.sendMessage(msg, mSendMsgListener);
        }
        // When the chat manager is unavailable, nothing is sent, the listener is never called and
        // the caller gets "fail".
        return "fail";
    }

    /**
     * Uses the same addressing and send path as sendECMessage, but sends the user data unchanged.
     */
    public String sendClearECMessage(ECMessage msg) {
        ECChatManager chatManager = SDKCoreProxy.getInstance().getECChatManager();
        if (chatManager != null) {
            String to = msg.getTo();

            final String friendImId = UserTypeUtil.toImId(mEmpId, 1);
            if (friendImId.equalsIgnoreCase(to)) {
                msg.setTo("robot");
            }
            return chatManager.sendMessage(msg, mSendMsgListener);
        }
        return "fail";
    }

    /**
     * The result arrives in ChatRevokeListener. When the chat manager is unavailable, nothing
     * happens and no failure toast is shown.
     */
    public void sendRevokeMessage(ECMessage msg) {
        ECChatManager chatManager = SDKCoreProxy.getInstance().getECChatManager();
        if (chatManager != null) {
            chatManager.revokeMessage(msg, mRevokeMsgListener);
        }
    }

    /**
     * When the chat manager is unavailable, the listener is never called, so a caller waiting on
     * it gets no result. The two download methods below behave the same way.
     */
    public void downloadThumbnailMessage(ECMessage msg, ECChatManager.OnDownloadMessageListener listener) {
        ECChatManager chatManager = SDKCoreProxy.getInstance().getECChatManager();
        if (chatManager != null) {
            chatManager.downloadThumbnailMessage(msg, listener);
        }
    }

    /**
     * Makes the same SDK media download call as downloadMediaMessage.
     */
    public void downloadBigMessage(ECMessage msg, ECChatManager.OnDownloadMessageListener listener) {
        ECChatManager chatManager = SDKCoreProxy.getInstance().getECChatManager();
        if (chatManager != null) {
            chatManager.downloadMediaMessage(msg, listener);
        }
    }

    public void downloadMediaMessage(ECMessage msg, ECChatManager.OnDownloadMessageListener listener) {
        ECChatManager chatManager = SDKCoreProxy.getInstance().getECChatManager();
        if (chatManager != null) {
            chatManager.downloadMediaMessage(msg, listener);
        }
    }

    @Override
    public void OnReceivedMessage(ECMessage msg) {
        // Any live message marks the user as online on the offline-state stream before dispatch.
        setOfflineState(false);
        XLog.i(TAG, "[OnReceivedMessage]msgId" + msg.getMsgId() + "msgTime" + msg.getMsgTime() + "msgType" + msg.getType());
        // Live messages use the same flags as offline ones: isNotice false and isHistoryMsg true.
        postReceiveMessage(msg, false, true);
    }

    @Override
    public void onReceiveMessageNotify(ECMessageNotify notification) {
        if (notification == null) {
            return;
        }
        XLog.i(TAG, "[OnReceivedNotify]" + notification.getMsgId());
        postReceiveNotify(notification, false);
    }

    @Override
    public void OnReceiveGroupNoticeMessage(final ECGroupNoticeMessage msg) {
        if (msg == null) {
            return;
        }
        XLog.i(TAG, "[OnReceiveGroupNoticeMessage]msgId" + msg.getMsgId() + "msgTime" + msg.getDateCreated() + "msgType" + msg.getType());
        // Group notices go to two receivers. mMessageReceiver runs later on the pool, while
        // mGroupReceiver runs at once on the callback thread, so their relative order is not
        // fixed. After release() the pool is shut down, so a notice that still reaches this
        // instance skips it.
        if (!mExecutors.isShutdown()) {
            Completable.fromAction(() -> mMessageReceiver.receiveGroupNoticeMsg(msg)).subscribeOn(Schedulers.from(mExecutors)).subscribe();
        }
        mGroupReceiver.receiveGroupNoticeMsg(msg);
    }

    @Override
    public void onOfflineMessageCount(int count) {
        XLog.i(TAG, "[onOfflineMessageCount]" + count);
    }

    @Override
    public int onGetOfflineMessage() {
        XLog.i(TAG, "[onGetOfflineMessage]");
        // Announces that the offline download has started. The -1 is handed back to the SDK as is.
        sendChattingState(OffMsgState.DOWNLOADING_OFF_MSG);
        return -1;
    }

    @Override
    public void onReceiveOfflineMessage(List<ECMessage> msgs) {
        XLog.i(TAG, "[onReceiveOfflineMessage]");
        // A null batch is ignored, and an empty one only logs.
        if (msgs == null) {
            return;
        }
        if (!msgs.isEmpty() && !isFirstSync) {
            isFirstSync = true;
        }
        // Each offline message goes through the same locked dispatch as a live one.
        for (ECMessage msg : msgs) {
            XLog.i(TAG, "[onReceiveOfflineMessage]msgId" + msg.getMsgId() + "msgTime" + msg.getMsgTime() + "msgType" + msg.getType());
            postReceiveMessage(msg, false, true);
        }
    }

    @Override
    public void onReceiveOfflineMessageCompletion() {
        XLog.i(TAG, "[onReceiveOfflineMessageCompletion]");
        // The success state is emitted before MessageReceiver is told that the offline download is
        // complete.
        sendChattingState(OffMsgState.DOWNLOAD_SUCCESS_OFF_MSG);
        XLog.d("[clearReadCountAnd]", "[onReceiveOfflineMessageCompletion]");
        mMessageReceiver.receiveOfflineMessageComplete();
    }

    @Override
    public void onReceiveDeskMessage(ECMessage ecMessage) {

    }

    @Override
    public void onSoftVersion(String s, int i) {

    }

    @Override
    public void onServicePersonVersion(int i) {

    }

    /**
     * Completion handler shared by both send methods.
     */
    private class ChatManagerListener implements ECChatManager.OnSendMessageListener {

        @Override
        public void onSendMessageComplete(ECError error, ECMessage msg) {
            if (msg == null) {
                return;
            }
            XLog.i(TAG, "[onSendMessageComplete] msgId:" + msg.getMsgId() + ",msgType:" + msg.getType() + ",errorCode+" + error.errorCode);
            XLog.i("ChatManagessrListener", "[onSendMessageComplete] msgId:" + msg.getMsgId() + ",msgType:" + msg.getType() + "time" + msg.getMsgTime() + ",errorCode+" + error.errorCode);
            // CMD消息不更新发送状态
            if (msg.getType() == ECMessage.Type.CMD) return;
            // Reverses the "robot" addressing from the send methods, so the state update lands in
            // the user's own session.
            if ("robot".equals(msg.getTo())) {
                msg.setSessionId(UserTypeUtil.toImId(mEmpId, 1));
                msg.setTo(UserTypeUtil.toImId(mEmpId, 1));
            }
            // Error code 200 counts as success and stores state 1; any other code stores state 2.
            if (error.errorCode == 200) {
                mMessageReceiver.updateState(msg, 1);
            } else {
                mMessageReceiver.updateState(msg, 2);
            }
        }

        @Override
        public void onProgress(String msgId, int totalByte, int progressByte) {
            XLog.d(TAG, "[IMChattingHelper - onProgress] msgId：" + msgId + " ,total：" + totalByte + " ,progress:" + progressByte);
        }
    }

    private class ChatRevokeListener implements ECChatManager.OnRevokeMessageListener {

        @Override
        public void onRevokeMessage(ECError error, ECMessage msg) {
            // Success needs a non-null error carrying code 200. A null error or any other code
            // shows the revoke-failed toast, and only a non-null error is logged. A successful
            // revoke with a null message is dropped.
            if (error != null && error.errorCode == 200) {
                if (msg == null) {
                    return;
                }
                XLog.i(TAG, "[ChatRevokeListener] success" + msg.getMsgId());
                mMessageReceiver.updateRevokeState(msg);
            } else {
                ToastUtils.showToast(BaseApplication.getInstance().getString(R.string.chat_revoke_failed));
                if (error == null) {
                    return;
                }
                XLog.i(TAG, "[ChatRevokeListener] failed" + error.errorCode);
            }
        }
    }

}
