/*
 * Keeps one process-wide hot stream of HTML strings. emitterHtml pushes a string, and each
 * subscriber attached to getGroupDBMonitor at that moment receives it on an io thread. The stream
 * is published and connected once, in the private constructor, so late subscribers miss earlier
 * strings.
 */
package com.jallaza.email.data.monitor;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Emitter;
import io.reactivex.Flowable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.schedulers.Schedulers;

/**
 * 网页本地化JavaScriptLocalBean监听器
 */
public class JavaScriptLocalBeanMonitor {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile JavaScriptLocalBeanMonitor monitor;

    private ConnectableFlowable<String> mFlowable;
    private Emitter<String> mEmitter;

    private JavaScriptLocalBeanMonitor() {
        mFlowable = Flowable.<String>create(emitter -> mEmitter = emitter,
                BackpressureStrategy.BUFFER)
                .observeOn(Schedulers.io())
                .publish();
        // Connecting subscribes to the create source, which stores the emitter in mEmitter, and
        // emitterHtml depends on that having happened.
        mFlowable.connect();
    }

    public static JavaScriptLocalBeanMonitor getInstance() {
        if (monitor == null) {
            synchronized (JavaScriptLocalBeanMonitor.class) {
                if (monitor == null) {
                    monitor = new JavaScriptLocalBeanMonitor();
                }
            }
        }
        return monitor;
    }

    public ConnectableFlowable<String> getGroupDBMonitor() {
        return mFlowable;
    }

    public void emitterHtml(String html) {
        mEmitter.onNext(html);
    }
}
