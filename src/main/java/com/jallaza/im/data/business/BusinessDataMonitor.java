/*
 * Routes incoming messages to listeners registered for a message type. Each imRegister call
 * creates a BusinessData entry with its own connected hot stream and adds it to a shared list.
 * emitterBusinessData builds a JSON summary of the message and pushes (summary, business payload)
 * into every entry whose type matches. imUnRegister drops entries by their stream. All three
 * methods synchronize on the monitor, so list changes never interleave with emission.
 */
package com.jallaza.im.data.business;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Pair;

import com.jallaza.im.common.utils.MessageUtil;
import com.jallaza.im.data.persistence.Message;
import com.google.gson.Gson;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.Emitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.observables.ConnectableObservable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BusinessDataMonitor {
    private static final String TAG = "BusinessDataMonitor";
    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile BusinessDataMonitor sInstance;
    private List<BusinessData> businessDataList = new ArrayList<>();

    @SuppressLint("UseSparseArrays")
    private BusinessDataMonitor() {
    }

    public static BusinessDataMonitor getInstance() {

        if (sInstance == null) {

            synchronized (BusinessDataMonitor.class) {

                if (sInstance == null) {

                    sInstance = new BusinessDataMonitor();
                }
            }
        }

        return sInstance;
    }

    /**
     * A new entry is created on every call, even for a type that is already registered, so two
     * registrations for the same type each receive every matching message.
     */
    public synchronized ConnectableObservable<Pair<String, String>> imRegister(int msgType) {
        BusinessData businessData = new BusinessData(msgType);
        ConnectableObservable<Pair<String, String>> connectableObservable = businessData.getmConnectableObservable();
        businessDataList.add(businessData);
        return connectableObservable;
    }

    /**
     * A null stream is ignored. Every entry whose stream equals the argument is removed, and an
     * unknown stream leaves the list unchanged. A removed stream gets no further values but is not
     * completed.
     */
    public synchronized void imUnRegister(ConnectableObservable<Pair<String, String>> connectableObservable) {
        if (connectableObservable == null) {
            return;
        }

        // Removal goes through the iterator because removing from the list inside a for-each loop
        // would throw ConcurrentModificationException.
        Iterator<BusinessData> datas = businessDataList.iterator();

        while (datas.hasNext()) {

            if (connectableObservable.equals(datas.next().getmConnectableObservable())) {

                datas.remove();
            }
        }
    }

    /**
     * A null message is logged and dropped.
     */
    public synchronized void emitterBusinessData(Message message) {
        if (message == null) {
            XLog.e(TAG, "message == null");
            return;
        }
        XLog.i(TAG, "CustomerData:" + message.getCustomerData());
        int msgType = message.getMsgType();
        String businessData = MessageUtil.getBusinessData(message);
        // A null or empty payload becomes "", so the second element of each emitted pair is never
        // null.
        if (TextUtils.isEmpty(businessData)) {
            businessData = "";
        }

        // Messages whose type has no registration reach no one.
        for (BusinessData data : businessDataList) {
            if (msgType == data.getmMsgType()) {
                Emitter<Pair<String, String>> emitter = data.getMmEmitter();
                if (emitter != null) {
                    // The summary is rebuilt for each matching entry. Gson writes the field names
                    // as keys, for example
                    // {"messageId":"m1","mgsType":3,"sender":"u1","createTime":100,"boxType":0}.
                    ImDataProvider provider = new ImDataProvider();
                    provider.setMessageId(message.getMessageId());
                    provider.setMgsType(message.getMsgType());
                    provider.setSender(message.getSender());
                    provider.setCreateTime(message.getCreateTime());
                    provider.setBoxType(message.getBoxType());
                    String pro = new Gson().toJson(provider);
                    emitter.onNext(new Pair<>(pro, businessData));
                }
            }
        }
    }

    /**
     * One registration: the message type and its hot stream. The constructor connects the stream,
     * which runs the create callback and stores mmEmitter right away, so emitterBusinessData can
     * push to it as soon as the entry is added.
     */
    class BusinessData {
        private Emitter<Pair<String, String>> mmEmitter;
        private ConnectableObservable<Pair<String, String>> mConnectableObservable;
        private int mMsgType;

        public BusinessData(int msgType) {
            this.mMsgType = msgType;
            this.mConnectableObservable = Observable.create(new ObservableOnSubscribe<Pair<String, String>>() {
                @Override
                public void subscribe(ObservableEmitter<Pair<String, String>> e) throws Exception {

                    mmEmitter = e;
                }
            }).publish();
            mConnectableObservable.connect();
        }

        public ConnectableObservable<Pair<String, String>> getmConnectableObservable() {
            return mConnectableObservable;
        }

        public void setmConnectableObservable(ConnectableObservable<Pair<String, String>> mConnectableObservable) {
            this.mConnectableObservable = mConnectableObservable;
        }

        public Emitter<Pair<String, String>> getMmEmitter() {
            return mmEmitter;
        }

        public void setMmEmitter(Emitter<Pair<String, String>> mmEmitter) {
            this.mmEmitter = mmEmitter;
        }

        public int getmMsgType() {
            return mMsgType;
        }

        public void setmMsgType(int mMsgType) {
            this.mMsgType = mMsgType;
        }
    }

}
