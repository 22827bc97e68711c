/*
 * Singleton bus for message table changes. emitterMessage logs each (MsgChangeType, Message) pair
 * and pushes it into one hot Observable that is connected at construction. With no scheduler
 * applied, subscribers of getMessageDBMonitor receive events on the emitting thread, and only
 * events sent after they subscribe.
 */
package com.jallaza.im.data;

import android.util.Pair;

import com.jallaza.im.data.persistence.Message;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.Emitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.observables.ConnectableObservable;

/**
 * dbMessage变更监听器
 */
public class MessageDataMonitor {
    private static final String TAG = "MessageDataMonitor";
    private static volatile MessageDataMonitor messageDataMonitor;
    private ConnectableObservable<Pair<MsgChangeType, Message>> mMessageDBFObservable;
    private Emitter<Pair<MsgChangeType, Message>> mMessageEmitter;

    private MessageDataMonitor() {
        // connect() below triggers this lambda, so mMessageEmitter is stored before any
        // emitterMessage call.
        mMessageDBFObservable = Observable.create((ObservableEmitter<Pair<MsgChangeType, Message>> mMessageEmitter) -> {
            this.mMessageEmitter = mMessageEmitter;
        }).publish();
        mMessageDBFObservable.connect();
    }

    public static MessageDataMonitor getInstance() {
        if (messageDataMonitor == null) {
            synchronized (MessageDataMonitor.class) {
                if (messageDataMonitor == null) {
                    messageDataMonitor = new MessageDataMonitor();
                }
            }
        }
        return messageDataMonitor;
    }

    /**
     * 订阅dbMessage.
     */
    public ConnectableObservable<Pair<MsgChangeType, Message>> getMessageDBMonitor() {
        return mMessageDBFObservable;
    }

    /**
     * 发送dbMessage.
     */
    public synchronized void emitterMessage(Pair<MsgChangeType, Message> pair) {
        XLog.d(TAG,"MsgChangeType:" + pair.first + "messageid:" + pair.second.getMessageId());
        mMessageEmitter.onNext(pair);
    }

    public enum MsgChangeType {
        insert, update, delete, deleteGroup, deleteAll, partUpdate,updateReadCount
    }

}
