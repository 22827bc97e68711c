/*
 * Converts SDK messages and notifications into persisted `Message` records and passes them to
 * `ReceiveMsgUserCase` for saving and state updates. Image, video and voice messages are recorded
 * in a static map keyed by message id, so download callbacks can find them. Voice messages start a
 * media download with this object as the listener. `onDownloadMessageComplete` then either applies
 * the result or retries through `retryDownload` until `SyncMsgEntry` reaches its limit, after
 * which the stored message is marked failed. All `convert2*` helpers start from `IMUtil.converter`
 * and then copy fields from the typed message body.
 */
package com.jallaza.im.data.remote.sdkproxy;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.jallaza.im.common.Contants;
import com.jallaza.im.common.utils.FileAccessor;
import com.jallaza.im.common.utils.IMUtil;
import com.jallaza.im.common.utils.TimeUtil;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.data.persistence.NoticeMessage;
import com.jallaza.im.ui.chatting.usercase.chatting.BaseMessageUserCase;
import com.jallaza.im.ui.chatting.usercase.chatting.ReceiveMsgUserCase;
import com.briroza.platform.common.utils.aes.MD5;
import com.briroza.platform.framework.utils.XLog;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.ECMessageReadNotify;
import com.yuntongxun.ecsdk.im.ECMessageRevokeNotify;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVideoMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;

public class MessageReceiver implements ECChatManager.OnDownloadMessageListener {
    private static final String TAG = "MessageReceiver";
    /**
     * Download bookkeeping shared by every receiver instance, keyed by SDK message id. An entry is
     * added when a media message arrives, removed when a download callback handles it, and put
     * back by `retryDownload` when another attempt is started.
     */
    private static ConcurrentHashMap<String, SyncMsgEntry> syncMessage = new ConcurrentHashMap<>();

    private ReceiveMsgUserCase mReceiveMsgUserCase = new ReceiveMsgUserCase();

    private GroupNoticeHandler mGroupNoticeHandler = new GroupNoticeHandler();

    public void receiverTextMsg(ECMessage message) {
        Message message1 = convert2TextMessage(message);
        XLog.d(TAG, "time:" + TimeUtil.formatTimeNormal(message1.getCreateTime()));
        // Nothing is persisted until this result is subscribed; the subscription only logs the
        // outcome.
        mReceiveMsgUserCase.receiveMessage(message1)
                .subscribe(b -> XLog.d(TAG, "[receiverTextMsg]"));
    }

    @SuppressLint("CheckResult")
    public void receiveNotify(ECMessageNotify notify) {
        // Only read and revoke notifications are handled; any other notify type is ignored. Each
        // cast relies on the type check just before it.
        if (notify.getNotifyType() == ECMessageNotify.NotifyType.READ) {
            ECMessageReadNotify readNotify = (ECMessageReadNotify) notify;
            mReceiveMsgUserCase.receiveReadNotice(readNotify)
                    .subscribe(b -> XLog.d(TAG, "[receiverReadNotify]"));
        } else if (notify.getNotifyType() == ECMessageNotify.NotifyType.REVOKE) {
            XLog.i(TAG, "[receiveNotify] revoke ");
            ECMessageRevokeNotify revokeNotify = (ECMessageRevokeNotify) notify;
            mReceiveMsgUserCase.receiveRevokeNotice(revokeNotify)
                    .subscribe(b -> XLog.d(TAG, "[receiverRevokeNotify]"));
        }
    }

    public void receiveGroupNoticeMsg(ECGroupNoticeMessage message) {
        // Notices rejected by the handler are dropped. Accepted ones are stored twice: as an
        // ordinary chat message and as a separate notice record.
        if (mGroupNoticeHandler.isNeededMessage(message)) {
            Message message1 = new Message();
            IMUtil.toMessage(message, message1);
            mReceiveMsgUserCase.saveMessage(message1);
            NoticeMessage noticeMessage = new NoticeMessage();
            IMUtil.toNoticeMessage(message, noticeMessage);
            mReceiveMsgUserCase.saveNoticeMessage(noticeMessage);
        }
    }

    public void receiveImageMessage(ECMessage message, boolean showNotice) {
        XLog.d(TAG, "[onDownloadMessageComplete] download fail , retry ：receiveImageMessage");
        // Registered with `thumbnail` set to true, so a failed download callback for this id
        // retries through the thumbnail API and, at the limit, is marked failed through the image
        // update.
        syncMessage.put(message.getMsgId(), new SyncMsgEntry(showNotice, true, message));
        Message message1 = convert2ImageMessage(message);
        message1.setState(Contants.MSG_STATE_SUCCESS);
        mReceiveMsgUserCase.receiveMessage(message1)
                .subscribe(b -> XLog.i(TAG, "receiveMessage result:" + String.valueOf(b)));
    }

    public void receiveVideoMessage(ECMessage message, boolean showNotice) {
        // Video also registers with `thumbnail` set to true, so its retries and final failure
        // follow the image path in `retryDownload`.
        syncMessage.put(message.getMsgId(), new SyncMsgEntry(showNotice, true, message));
        Message message1 = convert2VideoMessage(message);
        message1.setState(Contants.MSG_STATE_SUCCESS);
        // Unlike the other receive paths, this one explicitly subscribes on the IO scheduler.
        mReceiveMsgUserCase.receiveMessage(message1).subscribeOn(Schedulers.io())
                .subscribe(b -> XLog.i(TAG, "receiveVideoMessage" + String.valueOf(b)));
    }

    public void receiveCMDMessage(ECMessage message, boolean showNotice, boolean isGroup) {
        Message message1 = convert2CMDMessage(message);
        XLog.d(TAG, "time:" + TimeUtil.formatTimeNormal(message1.getCreateTime()));
        String data = message1.getCustomerData();
        if (!TextUtils.isEmpty(data)) {
            // A positive "type" value in the customer data overrides the message type. A zero or
            // negative value, or empty data, leaves the type set by the converter.
            int msgType = BaseMessageUserCase.getInt("type", data);
            if (msgType > 0) {
                message1.setMsgType(msgType);
            }
        }

        mReceiveMsgUserCase.receiveCMD(message1, isGroup)
                .subscribe(b -> XLog.i(TAG, "receiveCMD" + String.valueOf(b)));
    }

    public void receiveVoiceMessage(ECMessage message, boolean showNotice) {
        // Registered with `thumbnail` set to false, so retries call `downloadMediaMessage` and the
        // final failure goes through `updateVoiceSuccess`.
        syncMessage.put(message.getMsgId(), new SyncMsgEntry(showNotice, false, message));
        Message message1 = convert2VoiceMessage(message);
        // The message is stored in the receive state first. It becomes success or failed only
        // after the download callback reaches `handleDownloadMessageResult` or `retryDownload`.
        message1.setState(Contants.MSG_STATE_RECEIVE);
        mReceiveMsgUserCase.saveVoiceNoticeMessage(message1).subscribe();
        MessageReceiver receiver = this;
        // The media download starts only after the receive step emits, so the stored record exists
        // before any download result updates it.
        mReceiveMsgUserCase.receiveMessage(message1).subscribe(b ->
                IMChattingProxy.getInstance().downloadMediaMessage(message, receiver));
    }

    public void updateState(ECMessage message, int state) {
        Message message1;
        // Chooses the converter by message type. Any other type gets an empty `Message` that
        // carries only the new state, and an error is logged.
        if (message.getType() == ECMessage.Type.IMAGE) {
            message1 = convert2ImageMessage(message);
        } else if (message.getType() == ECMessage.Type.VOICE) {
            message1 = convert2VoiceMessage(message);
        } else if (message.getType() == ECMessage.Type.TXT) {
            message1 = convert2TextMessage(message);
        } else if (message.getType() == ECMessage.Type.VIDEO) {
            message1 = convert2VideoMessage(message);
        } else {
            message1 = new Message();
            XLog.e(TAG, "updateState:" + message.getType());
        }
        message1.setState(state);
        mReceiveMsgUserCase.updateStateAsync(message1);
    }

    public void updateRevokeState(ECMessage message) {
        mReceiveMsgUserCase.updateMessageRevokeAsync(message.getSessionId(), message.getMsgId());
    }

    @Override
    public void onProgress(String msgId, int total, int progress) {
    }

    @Override
    public void onDownloadMessageComplete(ECError ecError, ECMessage message) {
        // `ecError` is dereferenced without a null check, so the callback expects the SDK to
        // always pass an error object. Code 200 is the success path.
        XLog.d(TAG, "[onDownloadMessageComplete] msgId：" + message.getMsgId() + " ecError" + ecError.errorCode);
        if (ecError.errorCode == 200) {
            handleDownloadMessageResult(message);
        } else {
            //重试
            SyncMsgEntry entry = syncMessage.remove(message.getMsgId());
            // No entry means the id was never registered or was already handled, so a failure for
            // it is not retried.
            if (entry == null) {
                return;
            }
            XLog.d(TAG, "[onDownloadMessageComplete] download fail , retry ：" + entry.retryCount);
            retryDownload(entry);
        }
    }

    /**
     * Synchronized so that completion handling for concurrent downloads does not interleave.
     */
    private synchronized void handleDownloadMessageResult(ECMessage message) {
        if (message == null)
            return;
        if (message.getType() == ECMessage.Type.VOICE) {
            ECVoiceMessageBody body = (ECVoiceMessageBody) message.getBody();
            Message m = new Message();
            // Success is judged by whether the file at the body's local URL exists. For example,
            // an empty URL or a missing file stores the message as failed with no duration or
            // path.
            if (!TextUtils.isEmpty(body.getLocalUrl()) && new File(body.getLocalUrl()).exists()) {
                m.setMessageId(message.getMsgId());
                m.setSessionId(message.getSessionId());
                m.setDuration(getVoiceDuration(body));
                m.setLocalPath(body.getLocalUrl());
                m.setState(Contants.MSG_STATE_SUCCESS);
                updateVoiceSuccess(m);
            } else {
                m.setMessageId(message.getMsgId());
                m.setSessionId(message.getSessionId());
                m.setState(Contants.MSG_STATE_FAILED);
                updateVoiceSuccess(m);
            }
        }
        // Removing the entry ends tracking for this id, so a later failure callback for the same
        // message will not start a retry.
        SyncMsgEntry entry = syncMessage.remove(message.getMsgId());
        if (entry == null)
            return;
        boolean recover = entry.showNotice;
    }

    private void updateVoiceSuccess(Message message) {
        mReceiveMsgUserCase.updateVoiceMsgAsync(message);
    }

    private void updateImageMsgAsync(Message message) {
        mReceiveMsgUserCase.updateImageMsgAsync(message.getSessionId(), message.getMessageId(),
                message.getState(), message.getCustomerData(), "");
    }

    private void retryDownload(SyncMsgEntry entry) {
        if (entry == null || entry.msg == null)
            return;
        // `retryCount` starts at 1 and the limit is 3. The first failure raises it to 2 and
        // retries, the second raises it to 3 and retries, and the third marks the message failed.
        // That allows at most two retries after the original download.
        if (entry.isRetryLimit()) {
            XLog.e(TAG, "下载失败");
            if (entry.thumbnail) {
                Message message = convert2ImageMessage(entry.msg);
                message.setState(Contants.MSG_STATE_FAILED);
                updateImageMsgAsync(message);
            } else {
                Message message = convert2VoiceMessage(entry.msg);
                message.setState(Contants.MSG_STATE_FAILED);
                updateVoiceSuccess(message);
            }
            return;
        }
        entry.increase();
        if (entry.thumbnail) {
            IMChattingProxy.getInstance().downloadThumbnailMessage(entry.msg, this);
        } else {
            IMChattingProxy.getInstance().downloadMediaMessage(entry.msg, this);
        }
        // The entry is stored again under the same id so that the next failure callback can find
        // it and count this attempt.
        syncMessage.put(entry.msg.getMsgId(), entry);
    }

    private Message convert2TextMessage(ECMessage message) {
        Message message1 = new Message();
        IMUtil.converter(message, message1);
        ECTextMessageBody body = (ECTextMessageBody) message.getBody();
        message1.setBody(body.getMessage());
        if (body.isAt()) {
            message1.setIsAt(1);
        }
        return message1;
    }

    private Message convert2CMDMessage(ECMessage message) {
        Message message1 = new Message();
        IMUtil.converter(message, message1);
        return message1;
    }

    public void receiveOfflineMessageComplete() {
        mReceiveMsgUserCase.receiveOfflineMessageComplete();
    }

    private Message convert2ImageMessage(ECMessage message) {
        Message message1 = new Message();
        IMUtil.converter(message, message1);
        ECImageMessageBody body = (ECImageMessageBody) message.getBody();
        message1.setOriginFileLength(body.getLength());
        // The big image path is always the remote URL. The HD path is set only when the body has
        // an HD URL.
        if (body.getHDImageURL() != null) {
            message1.setHdImagePath(body.getHDImageURL());
            message1.setBigImgPath(body.getRemoteUrl());
        } else {
            message1.setBigImgPath(body.getRemoteUrl());
        }
        return message1;
    }

    private Message convert2VideoMessage(ECMessage message) {
        Message message1 = new Message();
        IMUtil.converter(message, message1);
        ECVideoMessageBody body = (ECVideoMessageBody) message.getBody();
        // An empty thumbnail URL leaves the name empty. `thumbPath` then resolves to the video
        // directory itself rather than to a file in it.
        String thumbName = "";
        if (!TextUtils.isEmpty(body.getThumbnailUrl())) {
            thumbName = MD5.md5(body.getThumbnailUrl());
        }
        // Local file names are the MD5 of the remote URLs, so the same video URL always maps to
        // the same local path in the video directory.
        String videoName = MD5.md5(body.getRemoteUrl());

        String videoPath = new File(FileAccessor.getVideoPathName(), videoName).getAbsolutePath();
        String thumbPath = new File(FileAccessor.getVideoPathName(), thumbName).getAbsolutePath();

        message1.setLocalPath(videoPath);
        message1.setThumbImgPath(thumbPath);
        message1.setBigImgPath(body.getThumbnailUrl());
        message1.setUrl(body.getRemoteUrl());
        message1.setDuration((int) body.getDuration());
        return message1;
    }

    private Message convert2VoiceMessage(ECMessage message) {
        Message message1 = new Message();
        IMUtil.converter(message, message1);
        ECVoiceMessageBody body = (ECVoiceMessageBody) message.getBody();
        // The SDK body itself receives a new local path, named from the MD5 of the current time
        // plus ".amr". Each call assigns a fresh path, including calls from `updateState` and
        // `retryDownload`. `handleDownloadMessageResult` later checks this path on the body.
        body.setLocalUrl(new File(FileAccessor.getVoicePathName(), MD5.md5(String.valueOf(System.currentTimeMillis())) + ".amr").getAbsolutePath());
        message1.setDuration(getVoiceDuration(body));
        message1.setUrl(body.getRemoteUrl());
        return message1;
    }

    /**
     * Tries three sources in order and returns -1 only when all fail. First comes the "duration"
     * query parameter of the remote URL, truncated, so "duration=4.7" gives 4. Next comes the
     * body's own duration, and last a duration calculated from the local file.
     */
    private int getVoiceDuration(ECVoiceMessageBody body) {
        int duration = -1;
        try {
            HttpUrl httpUrl = HttpUrl.parse(body.getRemoteUrl());
            if (httpUrl != null) {
                String timeStr = httpUrl.queryParameter("duration");
                if (!TextUtils.isEmpty(timeStr)) {
                    Double timeD = Double.valueOf(timeStr);
                    duration = (int) (timeD.doubleValue());
                }
            }
        } catch (Exception e) {
            // A malformed number in the query parameter lands here; the method then falls through
            // to the body duration.
            XLog.e(TAG, e.getMessage());
        }
        if (duration <= 0) {
            duration = body.getDuration();
        }
        if (duration <= 0) {
            duration = IMUtil.calculateVoiceTime(body.getLocalUrl());
        }
        return duration;
    }

    public class SyncMsgEntry {
        /**
         * Set from the constructor's `recover` argument; `handleDownloadMessageResult` reads it
         * but does not use it further.
         */
        boolean showNotice = false;
        /**
         * Selects the retry API (thumbnail or media download) and the failure update (image or
         * voice) in `retryDownload`.
         */
        boolean thumbnail = false;
        private int retryCount = 1;
        ECMessage msg;

        public SyncMsgEntry(boolean recover, boolean thumbnail, ECMessage msg) {
            this.showNotice = recover;
            this.msg = msg;
            this.thumbnail = thumbnail;
        }

        public void increase() {
            retryCount += 1;
        }

        public boolean isRetryLimit() {
            return retryCount >= 3;
        }
    }
}
