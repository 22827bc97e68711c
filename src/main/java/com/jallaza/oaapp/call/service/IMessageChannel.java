package com.jallaza.oaapp.call.service;

import com.jallaza.oaapp.call.bean.CallData;
import com.jallaza.oaapp.call.bean.Message;

/**
 * Call signalling over IM: sends call messages and hands received ones to the registered receivers.
 */
public interface IMessageChannel {
    void sendMessage(Message message);

    void init();

    void addSingleReceiver(IReceiver receiver);

    void addGroupReceiver(IReceiver receiver);

    interface IReceiver {
        void onReceiveMessage(Message message, CallData data);
    }
}
