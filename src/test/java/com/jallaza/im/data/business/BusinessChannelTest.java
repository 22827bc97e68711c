package com.jallaza.im.data.business;

import android.content.Context;
import android.util.Pair;

import com.jallaza.base.route.IMRouter;
import com.jallaza.im.ImTestSupport;
import com.jallaza.im.data.persistence.LocalMessageDataSource;
import com.jallaza.im.data.persistence.Message;
import com.briroza.platform.common.application.BaseApplication;
import com.yuntongxun.ecsdk.ECMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.disposables.Disposable;
import io.reactivex.observables.ConnectableObservable;

import static org.junit.Assert.assertTrue;

/**
 * Another module reaches IM through IMRouter (IMRouterService found by reflection): a call
 * signal the call module hands over goes out as a message and reaches the other user's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessChannelTest {

    private static List<Message> messages(String sessionId) {
        return new LocalMessageDataSource(BaseApplication.getInstance()).queryMessages(sessionId, 20, 0).blockingGet();
    }

    /** The signal whose call data names the room, or null. */
    private static Pair<String, String> signalOf(List<Pair<String, String>> signals, String room) {
        for (Pair<String, String> signal : signals) {
            if (("{\"roomId\":\"" + room + "\"}").equals(signal.second)) {
                return signal;
            }
        }
        return null;
    }

    @Test
    public void aCallSignalSentThroughTheRouterReachesTheOtherUsersListener() throws Exception {
        Context app = BaseApplication.getInstance();
        ImTestSupport.zhangSanOnline();
        IMRouter.sendMessage(app, "{\"mgsType\":10012,\"receiver\":\"1002\",\"oldDisplay\":\"[video call]\","
                + "\"blockId\":\"room-7\",\"iconType\":1}", "{\"roomId\":\"room-7\"}");
        ImTestSupport.waitUntil(() -> !messages("A_1002").isEmpty()
                && messages("A_1002").get(0).getState() == ECMessage.MessageStatus.SUCCESS.ordinal());
        assertTrue(messages("A_1002").get(0).getCustomerData().contains("room-7"));

        // Li Si's call module listens for call signals, as it does from the app's start
        List<Pair<String, String>> signals = new CopyOnWriteArrayList<>();
        ConnectableObservable<Pair<String, String>> channel = IMRouter.imRegister(10012);
        Disposable listening = channel.subscribe(signals::add);
        try {
            ImTestSupport.liSiOnline();
            ImTestSupport.waitUntil(() -> signalOf(signals, "room-7") != null);
            assertTrue(signalOf(signals, "room-7").first.contains("A_1001"));
        } finally {
            listening.dispose();
            IMRouter.imUnRegister(channel);
        }
    }
}
