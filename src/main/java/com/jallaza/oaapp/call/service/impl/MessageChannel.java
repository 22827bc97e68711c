/*
 * Moves call messages to and from the IM router as one process-wide instance. sendMessage turns a
 * Message and its CallData into JSON with Gson and hands both strings to IMRouter. init()
 * subscribes once to two IM message types, parses each incoming pair on the main thread, filters
 * the user's own messages by box type, and calls the single or group receivers added through the
 * add methods.
 */
package com.jallaza.oaapp.call.service.impl;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.jallaza.base.route.IMRouter;
import com.jallaza.oaapp.call.bean.CallData;
import com.jallaza.oaapp.call.bean.Message;
import com.jallaza.oaapp.call.service.IMessageChannel;
import com.google.gson.Gson;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashSet;
import java.util.Set;

public class MessageChannel implements IMessageChannel {

    private static final String TAG = "MessageChannel";

    /**
     * Created lazily under the class lock of getInstance.
     */
    private static IMessageChannel sIMessageChannel;

    public static synchronized IMessageChannel getInstance() {
        if (sIMessageChannel == null) {
            sIMessageChannel = new MessageChannel();
        }
        return sIMessageChannel;
    }

    /**
     * Hash sets, so a receiver added twice is called once per message; nothing in this class
     * removes one.
     */
    private Set<IReceiver> mGroupReceivers = new HashSet<>();
    private Set<IReceiver> mSingleReceivers = new HashSet<>();
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    public void sendMessage(Message message) {
        // Message and call data go out as two JSON strings, the same split as the pair init()
        // parses as first and second.
        Gson gson = new Gson();
        String imInfo = gson.toJson(message);
        String callInfo = gson.toJson(message.getCallData());
        XLog.i(TAG, "sendMessage imInfo" + imInfo);
        XLog.i(TAG, "sendMessage callInfo" + callInfo);
        IMRouter.sendMessage(BaseApplication.getInstance(), imInfo, callInfo);
    }

    @SuppressLint("CheckResult")
    @Override
    public void init() {
        XLog.i(TAG, "init");
        // Makes init idempotent: once the two subscriptions exist, later calls return without
        // subscribing again.
        if (mCompositeDisposable.size() > 0) {
            XLog.i(TAG, "composate disposable size > 0");
            return;
        }

        // Single-call stream: an empty call-data string is dropped, and a parse failure in either
        // part is logged and drops only that message.
        Disposable disposable = IMRouter.imRegister(Message.SINGLE_CALL)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(values -> {
                    XLog.i(TAG, "imRegister data" + values.first + values.second);
                    if (TextUtils.isEmpty(values.second)) {
                        XLog.e(TAG, "data is empty");
                        return;
                    }
                    Gson gson = new Gson();
                    CallData callData;
                    Message message;
                    try {
                        callData = gson.fromJson(values.second, CallData.class);
                    } catch (Exception e) {
                        XLog.e(TAG, e);
                        return;
                    }
                    try {
                        message = gson.fromJson(values.first, Message.class);
                    } catch (Exception e) {
                        XLog.e(TAG, e);
                        return;
                    }
                    //我发的消息不接收
                    if (message != null && (message.getBoxType() == 0 || message.getBoxType() == 2)) {
                        return;
                    }
                    for (IReceiver receiver : mSingleReceivers) {
                        receiver.onReceiveMessage(message, callData);
                    }
                }, throwable -> XLog.e(TAG, throwable));
        mCompositeDisposable.add(disposable);
        // Group stream, parsed the same way, but own messages pass when their status is 2, 0 or 4.
        // Example: an own message carrying a status 3 invite, as GroupStart builds, is dropped,
        // while an own status 2 notice still reaches the group receivers.
        disposable = IMRouter.imRegister(Message.NOTICE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(values -> {
                    XLog.i(TAG, "imRegister data" + values.first + values.second);
                    if (TextUtils.isEmpty(values.second)) {
                        XLog.e(TAG, "data is empty");
                        return;
                    }
                    Gson gson = new Gson();
                    CallData callData;
                    Message message;
                    try {
                        callData = gson.fromJson(values.second, CallData.class);
                    } catch (Exception e) {
                        XLog.e(TAG, e);
                        return;
                    }
                    try {
                        message = gson.fromJson(values.first, Message.class);
                    } catch (Exception e) {
                        XLog.e(TAG, e);
                        return;
                    }
                    if (null != message) {
                        if (message.getBoxType() == 0 || message.getBoxType() == 2) {
                            //我发的消息不接收
                            if (callData == null) {
                                return;
                            }
                            if (callData.getStatus() != 2 && callData.getStatus() != 0
                                    && callData.getStatus() != 4) {
                                return;
                            }
                        }
                    }

                    // Receivers run on the main thread in hash-set order.
                    for (IReceiver receiver : mGroupReceivers) {
                        receiver.onReceiveMessage(message, callData);
                    }
                }, throwable -> XLog.e(TAG, throwable));
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void addSingleReceiver(IReceiver receiver) {
        mSingleReceivers.add(receiver);
    }

    @Override
    public void addGroupReceiver(IReceiver receiver) {
        mGroupReceivers.add(receiver);
    }
}
