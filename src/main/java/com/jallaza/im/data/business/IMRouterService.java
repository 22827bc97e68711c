package com.jallaza.im.data.business;

import android.content.Context;
import android.util.Pair;

import com.jallaza.im.data.persistence.Message;

import io.reactivex.observables.ConnectableObservable;

/**
 * The business channel other modules use to reach IM (IMRouter finds it by reflection through the
 * nested Factory): forward or send a message described by an ImDataConfig JSON, and listen to
 * business messages of one type.
 */
public interface IMRouterService {

    void forwardMessage(Context context, String data, String extraData);

    void sendMessage(Context context, String data, String extraData);

    /** Business data (session id, message JSON) of messages of this type, as they arrive. */
    ConnectableObservable<Pair<String, String>> imRegister(Integer msgType);

    void imUnRegister(ConnectableObservable<Pair<String, String>> connectableObservable);

    void sendBusinessData(Message message);

    void release();

    class Factory {
        public static IMRouterService create() {
            return IMRouterServiceProxy.getInstance();
        }
    }
}
