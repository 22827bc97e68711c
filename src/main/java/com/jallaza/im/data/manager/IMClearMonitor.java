/*
 * Provides one process-wide hot stream of Boolean flags. The private constructor builds a Flowable
 * whose subscribe callback stores its emitter, then publishes and connects it. After that,
 * emitter() pushes values that subscribers of getDataMonitor() receive on the io scheduler.
 */
package com.jallaza.im.data.manager;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Emitter;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.schedulers.Schedulers;

public class IMClearMonitor {
  private static volatile IMClearMonitor sDataMonitor;
  private ConnectableFlowable<Boolean> mDataFlowable;
  private Emitter<Boolean> mEmitter;

  private IMClearMonitor() {
    mDataFlowable = Flowable.create(new FlowableOnSubscribe<Boolean>() {
      @Override public void subscribe(FlowableEmitter<Boolean> emitter) {
        // Runs on connect, and every later emitter() call reuses the emitter stored here.
        mEmitter = emitter;
      }
    }, BackpressureStrategy.BUFFER).observeOn(Schedulers.io()).publish();
    // Connect right away so the emitter is captured before anyone subscribes
    mDataFlowable.connect();
  }

  public static IMClearMonitor getInstance() {
    if (sDataMonitor == null) {
      synchronized (IMClearMonitor.class) {
        if (sDataMonitor == null) {
          sDataMonitor = new IMClearMonitor();
        }
      }
    }

    return sDataMonitor;
  }

  public ConnectableFlowable<Boolean> getDataMonitor() {
    return mDataFlowable;
  }

  public void emitter(Boolean flag) {
    // Returns before subscribers see the flag, because observeOn moves delivery to an io thread.
    mEmitter.onNext(flag);
  }
}
