package com.jallaza.im.data;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Emitter;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.schedulers.Schedulers;

public class UnreadDataMonitor {
    private ConnectableFlowable<Integer> mDataFlowable;
    private Emitter<Integer> mEmitter;
    private static volatile UnreadDataMonitor sDataMonitor;
    private UnreadDataMonitor(){
       // BUFFER keeps every emitted count until slow subscribers request it. observeOn moves
       // delivery onto io threads, so subscribers never run on the emitting thread.
       mDataFlowable= Flowable.create((FlowableEmitter<Integer> emitter)->{
            mEmitter=emitter;
        }, BackpressureStrategy.BUFFER).
               observeOn(Schedulers.io()).
               publish();
       mDataFlowable.connect();
    }
    public static UnreadDataMonitor getInstance(){
        if (sDataMonitor==null){
            synchronized (UnreadDataMonitor.class){
                if (sDataMonitor==null){
                    sDataMonitor=new UnreadDataMonitor();
                }
            }
        }
        return sDataMonitor;
    }
    public ConnectableFlowable<Integer> getDataMonitor(){
        return mDataFlowable;
    }
    /**
     * Subscribers receive the value later, on an io thread, not during this call.
     */
    public void emitter(Integer i){
        mEmitter.onNext(i);
    }
}
