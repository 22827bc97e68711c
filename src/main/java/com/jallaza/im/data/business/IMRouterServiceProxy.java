package com.jallaza.im.data.business;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.chatting.model.ImTextMessage;
import com.jallaza.im.ui.forward.ForwardActivity;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observables.ConnectableObservable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide entry point that takes JSON config strings from callers. forwardMessage turns a
 * config into a Message on the calling thread and opens the forward screen with it. sendMessage
 * does the same conversion on a three-thread pool, then either saves locally or sends, and reports
 * on the main thread. Registration and emission calls pass straight to the BusinessDataMonitor
 * singleton. release drops the singleton, disposes pending sends and shuts the pool.
 */
public class IMRouterServiceProxy implements IMRouterService {
    private static final String TAG = "IMRouterServiceProxy";
    private static volatile IMRouterServiceProxy sInstance;

    /**
     * Backs the scheduler for sendMessage. At most three conversions run at the same time.
     */
    private final ExecutorService mExecutors = Executors.newFixedThreadPool(3);

    private BusinessDataReceiver mBusinessDataReceiver;
    private BusinessDataMonitor mBusinessDataMonitor;
    /**
     * Holds in-flight send observers, so release can dispose the ones that are still pending.
     */
    private CompositeDisposable mDisposable;

    private IMRouterServiceProxy() {
        mBusinessDataReceiver = new BusinessDataReceiver();
        mBusinessDataMonitor = BusinessDataMonitor.getInstance();
        mDisposable = new CompositeDisposable();
    }

    public static IMRouterServiceProxy getInstance() {
        if (sInstance == null) {
            synchronized (IMRouterServiceProxy.class) {
                if (sInstance == null) {
                    sInstance = new IMRouterServiceProxy();
                }
            }
        }

        return sInstance;
    }

    @Override
    public void forwardMessage(Context context, String data, String extraData) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        ImDataConfig config = ImDataConfig.fromMessage(data);
        if (config == null) {
            return;
        }
        Message message = mBusinessDataReceiver.toMessage(context, config, extraData);

        if (message == null) {
            return;
        }
        ForwardActivity.start(context, message);
    }

    @Override
    public void sendMessage(Context context, String data, String extraData) {
        XLog.d(TAG, "ImDataConfig:" + data + "/n" + "extraData:" + extraData);
        if (TextUtils.isEmpty(data)) {
            return;
        }
        ImDataConfig imDataConfig = ImDataConfig.fromMessage(data);
        if (imDataConfig == null) {
            return;
        }

        ImDataConfig finalImDataConfig = imDataConfig;
        // This step runs on the pool and builds both the Message and the text message from the
        // same config.
        Disposable disposable = Single.create((SingleEmitter<Pair<Message, ImTextMessage>> e) -> {
            Message message = mBusinessDataReceiver.toMessage(context, finalImDataConfig, extraData);
            ImTextMessage imTextMessage = mBusinessDataReceiver.toImTextMessage(context, finalImDataConfig);
            e.onSuccess(new Pair<>(message, imTextMessage));
        }).map(messageTextMessagePair -> {
            Message message = messageTextMessagePair.first;
            if (message != null) {
                if (!finalImDataConfig.isSend()) {
                    message.setMessageId(UUID.randomUUID().toString());
                    mBusinessDataReceiver.saveMessage(context, message);
                } else {
                    mBusinessDataReceiver.sendMessage(context, message, messageTextMessagePair.second);
                }
                return true;
            } else {
                return false;
            }
        })
                .subscribeOn(Schedulers.from(mExecutors))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<Boolean>() {
                    @Override
                    protected void onStart() {
                        // Registered as soon as it subscribes, so release's clear() can dispose a
                        // send that has not finished.
                        mDisposable.add(this);
                    }

                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        // delete removes the finished observer without disposing it, so the
                        // composite does not grow with completed sends.
                        mDisposable.delete(this);
                        XLog.i(TAG, "sendMessage:" + String.valueOf(aBoolean));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mDisposable.delete(this);
                        XLog.e(TAG, throwable);
                    }
                });
    }

    @Override
    public ConnectableObservable<Pair<String, String>> imRegister(Integer msgType) {
        return mBusinessDataMonitor.imRegister(msgType);
    }

    @Override
    public void imUnRegister(ConnectableObservable<Pair<String, String>> connectableObservable) {
        mBusinessDataMonitor.imUnRegister(connectableObservable);
    }

    @Override
    public void sendBusinessData(Message message) {
        mBusinessDataMonitor.emitterBusinessData(message);
    }

    @Override
    public void release() {
        sInstance = null;
        mDisposable.clear();
        mExecutors.shutdown();
    }
}
