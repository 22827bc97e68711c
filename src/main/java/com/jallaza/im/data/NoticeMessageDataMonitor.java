/*
 * Pushes notice-message change events, as (change type, message) pairs, to every current
 * subscriber of one shared hot stream. getInstance builds the singleton and runs init under the
 * class lock. init publishes and connects the stream so the emitter is captured at once, and send
 * then feeds that emitter.
 */
package com.jallaza.im.data;

import android.util.Pair;

import com.jallaza.im.data.persistence.NoticeMessage;

import io.reactivex.Emitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.observables.ConnectableObservable;

public class NoticeMessageDataMonitor {

    private Emitter<Pair<NoticeMessageChangeTye,NoticeMessage>> mEmitter;
    private static NoticeMessageDataMonitor sMonitor;
    /**
     * init runs inside this synchronized method, so no other caller can get the instance before
     * its emitter exists.
     */
    public static synchronized NoticeMessageDataMonitor getInstance(){
        if (sMonitor==null){
            sMonitor=new NoticeMessageDataMonitor();
            sMonitor.init();
        }
        return sMonitor;
    }
    private ConnectableObservable<Pair<NoticeMessageChangeTye,NoticeMessage>> mObservable;
    private void init(){
         mObservable = Observable.create((ObservableEmitter<Pair<NoticeMessageChangeTye,NoticeMessage>> e)->{
             mEmitter=e;
        }).publish();
        mObservable.connect();
    }
    public Observable<Pair<NoticeMessageChangeTye,NoticeMessage>> getMonitor(){
        return mObservable;
    }
    /**
     * Synchronized so onNext calls from several threads reach subscribers one at a time, as Rx
     * requires.
     */
    public synchronized void send(Pair<NoticeMessageChangeTye,NoticeMessage> nm){
        mEmitter.onNext(nm);
    }

    public enum NoticeMessageChangeTye{
        insert;
    }
}
