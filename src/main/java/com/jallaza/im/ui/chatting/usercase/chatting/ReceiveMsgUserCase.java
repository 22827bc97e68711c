package com.jallaza.im.ui.chatting.usercase.chatting;

import android.text.TextUtils;

import com.jallaza.im.R;
import com.jallaza.im.common.Contants;
import com.jallaza.im.common.utils.SendMessageUtil;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.chatting.entities.javabean.BaseBean;
import com.jallaza.im.ui.chatting.entities.javabean.CustomNoticeInfoBean;
import com.briroza.platform.common.constants.SpConstants;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.utils.XLog;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECMessageReadNotify;
import com.yuntongxun.ecsdk.im.ECMessageRevokeNotify;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.UUID;

/**
 * Where every message, notice and command that the SDK delivers ends: stores it (conversation,
 * unread count and the session's message table through saveMessage) and applies read and revoke
 * notices. The Singles run on the subscriber's thread and emit whether something was written.
 */
public class ReceiveMsgUserCase extends BaseMessageUserCase {
    private static final String TAG = "ReceiveMsgUserCase";

    /** Stores a received (or self-synced) message. */
    public Single<Boolean> receiveMessage(Message message) {
        return Single.create((SingleOnSubscribe<Boolean>) emitter -> emitter.onSuccess(saveMessage(message) > 0));
    }

    /**
     * A command: the clear-unread command from this account's other device clears that session's
     * unread count here; any other command is handed on like a message (business listeners get it,
     * a hidden one is not stored).
     */
    public Single<Boolean> receiveCMD(Message message, boolean isGroup) {
        return Single.create((SingleOnSubscribe<Boolean>) emitter -> {
            String clearedSession = clearedSession(message);
            if (clearedSession != null) {
                long count = getConversationDataSource(mContext).updateState(clearedSession, 0, 0);
                emitter.onSuccess(count > 0);
                return;
            }
            emitter.onSuccess(saveMessage(message) > 0);
        });
    }

    /** The session a clear-unread command names, or null for any other message. */
    static String clearedSession(Message message) {
        if (message.getMsgType() != Contants.MSG_TYPE_CUSTOM_NOTICE || TextUtils.isEmpty(message.getCustomerData())) {
            return null;
        }
        BaseBean<CustomNoticeInfoBean> bean = BaseBean.fromMessage(message, CustomNoticeInfoBean.class);
        if (bean == null || bean.getData() == null
                || bean.getData().getNoticeType() != CustomNoticeInfoBean.CLEARALLUNREADMESSAGE) {
            return null;
        }
        return TextUtils.isEmpty(bean.getData().getSessionId()) ? null : bean.getData().getSessionId();
    }

    /** The receiver read a message this account sent. */
    public Single<Boolean> receiveReadNotice(ECMessageReadNotify notify) {
        return Single.create((SingleOnSubscribe<Boolean>) emitter -> {
            updateMessageReadCount(notify);
            emitter.onSuccess(true);
        });
    }

    /** The sender revoked a message this account received. */
    public Single<Boolean> receiveRevokeNotice(ECMessageRevokeNotify notify) {
        return Single.create((SingleOnSubscribe<Boolean>) emitter -> {
            updateMessageRevoke(notify.getSessionId(), notify.getMsgId());
            emitter.onSuccess(true);
        });
    }

    /**
     * The first received voice message, while the voice-to-text tip has not been shown, brings
     * the tip (with a link to the settings) into its conversation once.
     */
    public Completable saveVoiceNoticeMessage(Message message) {
        return Completable.fromAction(() -> {
            if (MFSPHelper.getBoolean(SpConstants.IM_IS_OPENED_VOICE_2_TEXT_TIP, false)) {
                return;
            }
            String[] words = mContext.getResources().getStringArray(R.array.voice_2_text);
            CustomNoticeInfoBean.DataBean route = new CustomNoticeInfoBean.DataBean();
            route.setRouter(CustomNoticeInfoBean.MODULE_VOICE_2_TEXT_ROUTER);
            route.setRouterUrl(words[words.length - 1]);
            CustomNoticeInfoBean notice = new CustomNoticeInfoBean();
            notice.setNoticeType(CustomNoticeInfoBean.MODULE_VOICE_2_TEXT);
            notice.setSessionId(message.getSessionId());
            notice.setDisplay(true);
            notice.setRoutes(Collections.singletonList(route));
            Message tip = SendMessageUtil.getInstance(mContext)
                    .getNewSendCustomNoticeMessage(message.getSessionId(), TextUtils.join(" ", words), notice);
            tip.setMsgType(Contants.MSG_TYPE_CUSTOM_NOTICE);
            tip.setMessageId(UUID.randomUUID().toString());
            tip.setBoxType(Contants.MSG_BOX_RECEIVE);
            tip.setSender(message.getSender());
            tip.setState(ECMessage.MessageStatus.RECEIVE.ordinal());
            tip.setCreateTime(message.getCreateTime() + 1);
            tip.setReceiveTime(message.getReceiveTime());
            if (saveMessage(tip) > 0) {
                MFSPHelper.setBoolean(SpConstants.IM_IS_OPENED_VOICE_2_TEXT_TIP, true);
            }
        });
    }

    /** The voice file arrived (state 1, local path, duration) or failed (state 2). */
    public void updateVoiceMsgAsync(Message message) {
        Single.create((SingleOnSubscribe<Integer>) emitter ->
                emitter.onSuccess(getMessageDataSource(mContext).updateMessageForVoice(message)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(count -> XLog.d(TAG, "[updateVoiceMsgAsync]" + count), XLog::e);
    }

    public void updateImageMsgAsync(String sessionId, String msgId, int state, String attachId, String jsonAttachId) {
        Single.create((SingleOnSubscribe<Boolean>) emitter -> {
            getMessageDataSource(mContext).updateImageMsg(msgId, sessionId, state, attachId, jsonAttachId);
            emitter.onSuccess(true);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(b -> XLog.d(TAG, "[updateImageMsgAsync]" + b), XLog::e);
    }

    /** The offline messages are all stored. */
    public void receiveOfflineMessageComplete() {
        XLog.d(TAG, "[receiveOfflineMessageComplete]");
    }
}
