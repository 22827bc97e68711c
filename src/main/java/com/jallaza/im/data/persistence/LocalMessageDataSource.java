/*
 * Stores chat messages in IMDatabase's message DAO and turns writes into change events on
 * MessageDataMonitor so that message views can refresh. Writes run synchronously. Most of them
 * emit an event only when the DAO reports that a row changed. Some emit a stub Message that holds
 * only the fields the listener needs, and others reload the stored row so that the event carries
 * its full current state. Reads are wrapped in Maybe, Observable or Single built with create().
 * Only deleteMessageRx and getSubscribeMessageList apply schedulers (io for work, main thread for
 * results); the other wrappers run the DAO query on whatever thread subscribes.
 */
package com.jallaza.im.data.persistence;

import android.content.Context;
import android.util.Pair;

import com.jallaza.im.common.Contants;
import com.jallaza.im.data.MessageDataMonitor;
import com.jallaza.im.data.MessageDataSource;
import com.jallaza.im.ui.group.bean.FuzzyMessageBean;
import com.jallaza.im.ui.subscription.entities.SubscribeMessageBean;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class LocalMessageDataSource implements MessageDataSource {

    private static final String TAG = "LocalMessageDataSource";

    private MessageDao messageDao;


    /**
     * Builds the DAO from the given context, unlike the collection source, which uses the
     * application instance.
     */
    public LocalMessageDataSource(Context context) {
        IMDatabase database = IMDatabase.getInstance(context);
        messageDao = database.messageDao();
    }




    @Override
    public Single<Integer> deleteMessageRx(final String sessionId) {
        // Defers the delete until subscription, then runs deleteMessage on the io scheduler, so
        // its monitor event is also emitted from an io thread.
        Single<Integer> single = Single.create(new SingleOnSubscribe<Integer>() {
            @Override
            public void subscribe(SingleEmitter<Integer> emitter) throws Exception {
                emitter.onSuccess(deleteMessage(sessionId));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return single;
    }

    @Override
    public int deleteMessage(String sessionId) {
        // The deleteGroup event below is sent even when the count is zero.
        int messageCount = messageDao.deleteMessage(sessionId);
        // A stub message carrying only the session id is enough for listeners to find the
        // conversation to clear.
        Message message = new Message();
        message.setSessionId(sessionId);
        MessageDataMonitor.getInstance().emitterMessage(Pair.create(MessageDataMonitor.MsgChangeType.deleteGroup, message));
        return messageCount;

    }

    @Override
    public int deleteMessage(Message message) {
        return messageDao.deleteMessage(message);
    }

    @Override
    public int deleteLocalMessage(String sessionId) {
        // Same stub pattern as deleteMessage, but the event type is deleteAll, letting listeners
        // tell the two kinds of delete apart.
        int messageCount = messageDao.deleteLocalMessage(sessionId);
        Message message = new Message();
        message.setSessionId(sessionId);
        MessageDataMonitor.getInstance().emitterMessage(Pair.create(MessageDataMonitor.MsgChangeType.deleteAll, message));
        return messageCount;

    }

    @Override
    public long insertMessage(Message message) {
        XLog.d(TAG, "[insertMessage]");
        // 新消息发送改变UI
        long messageId = messageDao.insertMessage(message);
        // Copies the generated row id onto the passed-in object before emitting, so listeners
        // receive a message they can match to its stored row.
        message.setId(messageId);
        MessageDataMonitor.getInstance().emitterMessage(Pair.create(MessageDataMonitor.MsgChangeType.insert, message));
        XLog.d(TAG, "[insertMessage]end");
        XLog.d("[clearReadCountAnd]",  "insertMessage  sessionId == " + message.getSessionId());
        return messageId;
    }

    @Override
    public Maybe<List<Message>> queryMessages(final String conversationId, final int limit, final long offset) {
        // Each subscription runs a new query, and it runs on the subscriber's thread because no
        // scheduler is set here.
        return Maybe.create(new MaybeOnSubscribe<List<Message>>() {
            @Override
            public void subscribe(MaybeEmitter<List<Message>> emitter) throws Exception {
                emitter.onSuccess(realQueryMessage(conversationId, limit, offset));
            }
        });
    }

    @Override
    public Maybe<List<Message>> queryMessages(final String sessionId, final long time) {
        return Maybe.create(new MaybeOnSubscribe<List<Message>>() {
            @Override
            public void subscribe(MaybeEmitter<List<Message>> emitter) throws Exception {
                emitter.onSuccess(messageDao.queryMessages(sessionId, time));
            }
        });
    }

    @Override
    public Message queryMessageByBoxType(String sessionId, int boxType) {
        return messageDao.queryMessageByBoxType(sessionId, boxType);
    }

    @Override
    public Message getMessageByMsgid(String sessionId, String messageId) {
        return messageDao.getMessageByMsgid(sessionId, messageId);
    }

    @Override
    public Message getMessageByMsgUUID(String sessionId, String uuid) {
        return messageDao.getMessageByMsgUUID(sessionId, uuid);
    }

    @Override
    public Message getMessageByMsgBlockID(String sessionId, String blockId) {
        return messageDao.getMessageByMsgBlockID(sessionId, blockId);
    }

    /**
     * Paging goes to the DAO as limit and offset; for example, limit 20 with offset 40 asks the
     * DAO for its third page of 20.
     */
    private List<Message> realQueryMessage(String conversationId, int limit,long offset) {
        XLog.d(TAG, "[realQueryMessage]");
        return messageDao.queryMessages(conversationId, limit, offset);
    }

    @Override
    public Maybe<List<Message>> queryPictureMessages(final String conversationId) {
        return Maybe.create(new MaybeOnSubscribe<List<Message>>() {
            @Override
            public void subscribe(MaybeEmitter<List<Message>> emitter) throws Exception {
                emitter.onSuccess(messageDao.queryPictureMessages(conversationId));
            }
        });
    }

    @Override
    public Observable<List<FuzzyMessageBean>> getFuzzyMessagesInfo(final String content) {
        return Observable.create(new ObservableOnSubscribe<List<FuzzyMessageBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<FuzzyMessageBean>> emitter) throws Exception {
                // Emits one onNext with the whole result and does not call onComplete, so
                // operators that wait for completion, such as toList, do not finish on this
                // stream.
                emitter.onNext(messageDao.getFuzzyMessagesInfo(content));
            }
        });
    }

    @Override
    public Observable<List<Message>> getFuzzyMessageList(final String sessionId, final String content) {
        return Observable.create(new ObservableOnSubscribe<List<Message>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Message>> emitter) throws Exception {
                emitter.onNext(messageDao.getFuzzyMessageList(sessionId, content));
            }
        });
    }

    @Override
    public void updateImageMsg(String conversationId, String msgId, int state, String progress, String localPath) {
        // The event is sent only when a row matched, so an update for an unknown message id stays
        // silent.
        int count = messageDao.updateMessage(conversationId, msgId, state, progress, localPath);
        if (count > 0) {
            Message update = new Message();
            // The event carries a stub with the image type and the progress string placed in
            // customerData, not the stored row, so listeners must read progress from customerData.
            update.setMsgType(Contants.MSG_TYPE_IMAGE);
            update.setMessageId(msgId);
            update.setState(state);
            update.setSessionId(conversationId);
            update.setCustomerData(progress);
            MessageDataMonitor.getInstance().emitterMessage(Pair.create(MessageDataMonitor.MsgChangeType.update, update));

        }
    }

    @Override
    public void updateReadState(String conversationId, String msgId, int state) {
        // This overload emits no event, unlike the boxType overload below.
        messageDao.updateReadState(conversationId, msgId, state);
    }

    @Override
    public void updateReadState(String conversationId, int boxType) {
        int count = messageDao.updateReadState(conversationId, boxType);
        if (count > 0) {
            Message update = new Message();
            // Only the session id is set, so listeners refresh the whole conversation instead of
            // single messages.
            update.setSessionId(conversationId);
            MessageDataMonitor.getInstance().emitterMessage(Pair.create(MessageDataMonitor.MsgChangeType.update, update));

        }
    }

    @Override
    public void updateReadCount(String conversationId, String msgId, boolean isRead, int state) {
        int count = messageDao.updateReadCount(conversationId, msgId, isRead, state);
        if (count > 0) {
            // 更新新消息的阅读情况
            Message update = messageDao.getMessageByMsgid(conversationId, msgId);
            MessageDataMonitor.getInstance().emitterMessage(Pair.create(MessageDataMonitor.MsgChangeType.updateReadCount, update));

        }
    }

    @Override
    public void updateRevokeState(String conversationId, String msgId) {
        XLog.d(TAG, "[updateRevokeState]");

        Message message = messageDao.getMessageByMsgid(conversationId, msgId);
        // An unknown message returns silently: no DAO write and no event.
        if (message == null) {
            return;
        }
        int count = messageDao.updateRevokeState(message);
        if (count > 0) {
            // Reads the row again after the update so the event carries the state stored by the
            // revoke and not the copy loaded before it.
            message = messageDao.getMessageByMsgid(conversationId, msgId);
            MessageDataMonitor.getInstance().emitterMessage(Pair.create(MessageDataMonitor.MsgChangeType.update, message));

        }

    }

    @Override
    public boolean isLastMsg(String sessionId, String messageId) {
        return messageDao.isLastMessage(sessionId, messageId);
    }

    @Override
    public boolean hasReaded(String sessionID, String messageID, int state) {
        return messageDao.hasReaded(sessionID,messageID,state);
    }

    @Override
    public int updateStateByMsgId(String sessionId, String msgId, int state) {
        int num = messageDao.updateMessage(sessionId,msgId,state);
        if (num > 0) {
            // Same write-then-reload pattern as updateState: nothing is reloaded or emitted when
            // no row changed.
            Message message = messageDao.getMessageByMsgid(sessionId,msgId);
            MessageDataMonitor.getInstance().emitterMessage(Pair.create(MessageDataMonitor.MsgChangeType.update, message));
        }
        return  num;
    }

    @Override
    public int updateMessageForVoice(Message message) {
        // Passes an empty string in the progress position along with the state, local path and
        // duration taken from the message.
        int num = messageDao.updateMessage(message.getSessionId(),message.getMessageId(),message.getState(),"",message.getLocalPath(),message.getDuration());
        // Unlike the methods that check the count, this emits the given message even when num is
        // zero.
        MessageDataMonitor.getInstance().emitterMessage(Pair.create(MessageDataMonitor.MsgChangeType.update, message));
        return num;
    }

    @Override
    public int updateMessage(Message message) {
        // Same DAO update as updatePartMessage; the two differ only in the event type, update here
        // and partUpdate there.
        int result = messageDao.update(message);
        MessageDataMonitor.getInstance().emitterMessage(Pair.create(MessageDataMonitor.MsgChangeType.update,message));
        return result;
    }

    @Override
    public int updatePartMessage(Message message) {
        int result = messageDao.update(message);
        MessageDataMonitor.getInstance().emitterMessage(Pair.create(MessageDataMonitor.MsgChangeType.partUpdate,message));
        return result;

    }

    @Override
    public int updateState(String sessionId, String messageId, int state, String customerData, String localPath) {
        // The customerData and localPath values are written together with the state in one DAO
        // call.
        int num = messageDao.updateState(sessionId, messageId, state, customerData, localPath);
        if (num > 0) {
            Message message = messageDao.getMessageByMsgid(sessionId, messageId);
            MessageDataMonitor.getInstance().emitterMessage(Pair.create(MessageDataMonitor.MsgChangeType.update, message));
        }
        return  num;
    }

    @Override
    public Observable<List<Message>> getFuzzyMemberAndMessageList(final String sessionId, final String content) {
        return Observable.create(new ObservableOnSubscribe<List<Message>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Message>> emitter) throws Exception {
                emitter.onNext(messageDao.getFuzzyMemberAndMessageList(sessionId, content));
            }
        });
    }

    @Override
    public Observable<List<Message>> getMessagesByMember(final String sessionId, final String memberId) {
        return Observable.create(new ObservableOnSubscribe<List<Message>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Message>> emitter) throws Exception {
                emitter.onNext(messageDao.getMessagesByMember(sessionId,memberId));
            }
        });
    }

    @Override
    public Observable<List<Message>> getMessagesByType(final String sessionId, final int type) {
        return Observable.create(new ObservableOnSubscribe<List<Message>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Message>> emitter) throws Exception {
                emitter.onNext(messageDao.getMessagesByType(sessionId,type));
            }
        });
    }

    /**
     * Emits the DAO's per-day map list once for the session; the map keys are those produced by
     * the DAO's query.
     */
    @Override
    public Observable<List<Map<String, Integer>>> getNumberPerDay(final String sessionId) {
        return Observable.create(new ObservableOnSubscribe<List<Map<String, Integer>>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Map<String, Integer>>> emitter) throws Exception {
                emitter.onNext(messageDao.getNumberPerDay(sessionId));
            }
        });
    }

    @Override
    public Observable<Message> getFirstMessageByDate(final String sessionId, final String date) {
        return Observable.create(new ObservableOnSubscribe<Message>() {
            @Override
            public void subscribe(ObservableEmitter<Message> emitter) throws Exception {
                // Emits once; the date string goes to the DAO in whatever format its query
                // compares against.
                emitter.onNext(messageDao.getFirstMessageByDate(sessionId,date));
            }
        });
    }

    @Override
    public Single<List<SubscribeMessageBean>> getSubscribeMessageList() {
        // One of only two wrappers here with schedulers, so it can be subscribed to from the main
        // thread and delivers its single result there.
        return Single.create(new SingleOnSubscribe<List<SubscribeMessageBean>>() {
            @Override
            public void subscribe(SingleEmitter<List<SubscribeMessageBean>> emitter) throws Exception {
                emitter.onSuccess(messageDao.getSubscribeMessageList());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
