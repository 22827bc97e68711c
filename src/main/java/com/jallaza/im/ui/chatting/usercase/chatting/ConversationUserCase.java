package com.jallaza.im.ui.chatting.usercase.chatting;

import android.text.TextUtils;

import com.jallaza.im.data.persistence.Conversation;
import com.jallaza.im.data.persistence.Message;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversation rows as the chat screen and the conversation list change them: unread counts,
 * drafts, the last message shown, clearing a conversation.
 */
public class ConversationUserCase extends BaseMessageUserCase {
    private static final String TAG = "ConversationUserCase";

    /** Unread messages of all conversations that are not muted. */
    public long getUnreadCount() {
        return getConversationDataSource(mContext).getSumUnreadCount(new String[0]);
    }

    /** Clears the unread count and the @ mark of one conversation; emits the rows changed. */
    public Single<Long> clearReadCountAnd(String sessionId) {
        return Single.create((SingleOnSubscribe<Long>) emitter ->
                emitter.onSuccess(getConversationDataSource(mContext).updateState(sessionId, 0, 0)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** Clears the unread counts and @ marks of every conversation. */
    public long clearReadCountAnds() {
        return getConversationDataSource(mContext).updateStates(0, 0);
    }

    /** The sessions that have unread messages or an @ mark. */
    public Single<List<String>> getConversationUnRead() {
        return Single.create((SingleOnSubscribe<List<String>>) emitter -> {
            List<String> sessionIds = new ArrayList<>();
            for (Conversation conversation : getConversationDataSource(mContext).getConversationUnRead()) {
                sessionIds.add(conversation.getSessionId());
            }
            emitter.onSuccess(sessionIds);
        });
    }

    /**
     * Stores the draft text with its time; without a draft (needDraft false) the draft is cleared
     * and the conversation goes back to its last message's time.
     */
    public Single<Long> saveDraft(String sessionId, String draft, long updateTime, boolean needDraft) {
        return Single.create((SingleOnSubscribe<Long>) emitter -> {
            Conversation conversation = getConversationDataSource(mContext).getConversationBySessionId(sessionId);
            if (conversation == null) {
                emitter.onSuccess(0L);
                return;
            }
            String value = needDraft && !TextUtils.isEmpty(draft) ? draft : null;
            emitter.onSuccess(getConversationDataSource(mContext).updateState(sessionId, value, updateTime));
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Shows message as the conversation's last one (after the last one was deleted); with no
     * message left the snippet is emptied. The unread count stays.
     */
    public void asyncUpdateConversation(Conversation conversation, Message message) {
        Single.create((SingleOnSubscribe<Integer>) emitter -> {
            if (message == null) {
                conversation.setSnippet("");
                conversation.setCustomerData(null);
                conversation.setMessageType(0);
            } else {
                conversation.setSnippet(message.getBody());
                conversation.setCustomerData(message.getCustomerData());
                conversation.setMessageType(message.getMsgType());
                conversation.setBoxType(message.getBoxType());
                conversation.setSendStatus(message.getState());
                conversation.setDateTime(message.getCreateTime());
            }
            emitter.onSuccess(getConversationDataSource(mContext).updateConversation(conversation));
        }).subscribeOn(Schedulers.io())
                .subscribe(count -> XLog.d(TAG, "[asyncUpdateConversation]" + count), XLog::e);
    }

    /** After the chat history was deleted: the conversation stays, empty and read. */
    public int clearConversation(String sessionId) {
        Conversation conversation = getConversationDataSource(mContext).getConversationBySessionId(sessionId);
        if (conversation == null) {
            return 0;
        }
        conversation.setSnippet("");
        conversation.setCustomerData(null);
        conversation.setMessageType(0);
        conversation.setUnreadCount(0);
        conversation.setIsAt(0);
        return getConversationDataSource(mContext).updateConversation(conversation);
    }
}
