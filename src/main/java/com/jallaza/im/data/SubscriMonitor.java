/*
 * Broadcasts subscription changes, tagged INSERT, UPDATE or DELETE, to all subscribers of one hot
 * stream. The private constructor publishes and connects the stream, so its emitter is captured
 * before the singleton is handed out. emitterSubscri pushes pairs into that emitter, and
 * subscribers see only changes sent after they subscribe.
 */
package com.jallaza.im.data;

import android.util.Pair;

import com.jallaza.im.data.persistence.Subscription;

import io.reactivex.Emitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.observables.ConnectableObservable;

public class SubscriMonitor {

    private Emitter<Pair<SubscriChangeType,Subscription>> subscriEmitter;
    private ConnectableObservable<Pair<SubscriChangeType,Subscription>> subscriDbObservable;
    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile SubscriMonitor subscriMonitor;

    private SubscriMonitor(){
        subscriDbObservable = Observable.create(
                (ObservableEmitter<Pair<SubscriChangeType,Subscription>> emitter)
                        -> subscriEmitter = emitter).publish();
        // Connecting here runs the create callback immediately, so subscriEmitter is set before
        // any emitterSubscri call.
        subscriDbObservable.connect();
    }
    public static SubscriMonitor getInstance(){
        if (subscriMonitor == null){
            synchronized (SubscriMonitor.class){
                if (subscriMonitor == null){
                    subscriMonitor = new SubscriMonitor();
                }
            }
        }

        return subscriMonitor;
    }
    public ConnectableObservable<Pair<SubscriChangeType,Subscription>> getSubscriDbObservable(){
        return subscriDbObservable;
    }
    /**
     * Synchronized to keep onNext calls serial across threads.
     */
    public synchronized void emitterSubscri(Pair<SubscriChangeType,Subscription> pair){
        subscriEmitter.onNext(pair);
    }

    public enum SubscriChangeType{
        INSERT,UPDATE,DELETE;
    }

}
