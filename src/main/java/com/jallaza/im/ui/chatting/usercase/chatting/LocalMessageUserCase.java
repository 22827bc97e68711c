package com.jallaza.im.ui.chatting.usercase.chatting;

import com.jallaza.im.data.persistence.Message;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Reads and changes of stored messages for the chat screen and the media viewers.
 */
public class LocalMessageUserCase extends BaseMessageUserCase {

    public Message getMessageByMsgid(String sessionId, String msgId) {
        return getMessageDataSource(mContext).getMessageByMsgid(sessionId, msgId);
    }

    public Message getMessageByMsgUUID(String sessionId, String uuid) {
        return getMessageDataSource(mContext).getMessageByMsgUUID(sessionId, uuid);
    }

    /** Deletes one message from its session; the rows removed. */
    public int deleteMessage(Message message) {
        return getMessageDataSource(mContext).deleteMessage(message);
    }

    /** A page of at most limit messages older than time (all newest when time is 0), newest first. */
    public Maybe<List<Message>> queryMessages(String sessionId, int limit, long time) {
        return getMessageDataSource(mContext).queryMessages(sessionId, limit, time);
    }

    /** The session's messages from the anchor's time on, to open a search hit. */
    public Maybe<List<Message>> queryMessages(String sessionId, Message anchor) {
        return getMessageDataSource(mContext).queryMessages(sessionId, anchor.getCreateTime());
    }

    /** Marks a received message read (state) once its read receipt went out. */
    public Maybe<Boolean> updateMessageReadState(String sessionId, String msgId, int state) {
        return Maybe.fromCallable(() -> {
            getMessageDataSource(mContext).updateReadState(sessionId, msgId, state);
            return true;
        });
    }

    /** Marks every message of the session read (state), off the main thread. */
    public Maybe<Boolean> updateMessageReadState(String sessionId, int state) {
        return Maybe.fromCallable(() -> {
            getMessageDataSource(mContext).updateReadState(sessionId, state);
            return true;
        }).subscribeOn(Schedulers.io());
    }

    /** The session's image messages for the picture viewer. */
    public Maybe<List<Message>> queryPictureMessage(String sessionId) {
        return getMessageDataSource(mContext).queryPictureMessages(sessionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public int updateMessage(Message message) {
        return getMessageDataSource(mContext).updateMessage(message);
    }

    /** Stores the translation or recognised text of a message. */
    public int updatePartMessage(Message message) {
        return getMessageDataSource(mContext).updatePartMessage(message);
    }
}
