/*
 * Runs IM scenarios between two users on one device by switching sign-in through ImTestSupport.
 * Each switch logs the SDK out, releases the IM database and logs in again, so messages reach the
 * other user only through the server. Stored state is read through the same DAO and
 * LocalMessageDataSource the app uses, keyed by the session ids A_1001 and A_1002. Every check
 * polls with waitUntil because sending, receiving and syncing run asynchronously.
 */
package com.jallaza.im;

import com.jallaza.im.common.utils.SendMessageUtil;
import com.jallaza.im.data.persistence.Conversation;
import com.jallaza.im.data.persistence.IMDatabase;
import com.jallaza.im.data.persistence.LocalMessageDataSource;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.data.remote.sdkproxy.SDKCoreProxy;
import com.jallaza.im.ui.chatting.usercase.chatting.SendMessageUserCase;
import com.briroza.platform.common.application.BaseApplication;
import com.yuntongxun.ecsdk.ECMessage;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * IM login through the SDK stand-in, a text message from one user to another who is
 * offline, its read notice back, and a revoke.
 */
@RunWith(RobolectricTestRunner.class)
public class ImMessagingTest {

    /**
     * Yields null until a conversation for the session has been stored.
     */
    private static Conversation conversation(String sessionId) {
        return IMDatabase.getInstance(BaseApplication.getInstance()).conversationDao().getConversationBySessionId(sessionId);
    }

    /**
     * Reads the first page of up to 20 stored messages; the tests take index 0 as the newest.
     */
    private static List<Message> messages(String sessionId) {
        return new LocalMessageDataSource(BaseApplication.getInstance()).queryMessages(sessionId, 20, 0).blockingGet();
    }

    @Test
    public void textReachesAnOfflineUserWhoReadsItAndTheSenderLearnsIt() throws Exception {
        ImTestSupport.zhangSanOnline();
        // Builds an outgoing text for session A_1002 while signed in as ZHANGSAN.
        Message text = SendMessageUtil.getInstance(BaseApplication.getInstance()).getNewSendTextMessage("A_1002", "hello Li Si");
        // blockingGet waits for the local insert, and a positive row id shows the message was
        // stored.
        long row = new SendMessageUserCase().sendMessage(text).blockingGet();
        assertTrue(row > 0);
        // The state becomes SUCCESS once the server accepts the message; only then is its id read,
        // and the receiver must see the same id.
        ImTestSupport.waitUntil(() -> messages("A_1002").get(0).getState() == ECMessage.MessageStatus.SUCCESS.ordinal());
        String msgId = messages("A_1002").get(0).getMessageId();

        // Switching to LISI pulls the message kept for the offline user, filed under session
        // A_1001.
        ImTestSupport.liSiOnline();
        ImTestSupport.waitUntil(() -> conversation("A_1001") != null);
        assertEquals(1, conversation("A_1001").getUnreadCount());
        Message received = messages("A_1001").get(0);
        assertEquals("hello Li Si", received.getBody());
        assertEquals(msgId, received.getMessageId());
        assertEquals(1, received.getBoxType());

        // As LISI, reports the message read to the server by its id.
        ImTestSupport.readMessage(msgId);

        // Signing back in as ZHANGSAN lets the read notice arrive, raising readCount above 0.
        ImTestSupport.zhangSanOnline();
        ImTestSupport.waitUntil(() -> messages("A_1002").get(0).getReadCount() > 0);
    }

    @Test
    public void aRevokedMessageIsMarkedAtTheReceiver() throws Exception {
        ImTestSupport.liSiOnline();
        ImTestSupport.zhangSanOnline();
        Message text = SendMessageUtil.getInstance(BaseApplication.getInstance()).getNewSendTextMessage("A_1002", "sent by mistake");
        new SendMessageUserCase().sendMessage(text).blockingGet();
        ImTestSupport.waitUntil(() -> messages("A_1002").get(0).getState() == ECMessage.MessageStatus.SUCCESS.ordinal());
        ImTestSupport.liSiOnline();
        ImTestSupport.waitUntil(() -> !messages("A_1001").isEmpty()
                && "sent by mistake".equals(messages("A_1001").get(0).getBody()));

        ImTestSupport.zhangSanOnline();
        // Revokes the sender's newest message; msgType 16383 is then expected first on the
        // sender's copy and, after switching users, on the receiver's copy.
        new SendMessageUserCase().revokeMessage(messages("A_1002").get(0)).blockingGet();
        ImTestSupport.waitUntil(() -> messages("A_1002").get(0).getMsgType() == 16383);
        ImTestSupport.liSiOnline();
        ImTestSupport.waitUntil(() -> messages("A_1001").get(0).getMsgType() == 16383);
    }

    @Test
    public void aVoiceMessageWhoseFileIsGoneIsMarkedFailedAtTheReceiver() throws Exception {
        ImTestSupport.liSiOnline();
        // Logs in to the server directly as A_1001, as another client would, to get a session for
        // sending.
        JSONObject login = new JSONObject().put("userid", "A_1001").put("appKey", "standin-im-key").put("token", "standin-im-token");
        String session = ImTestSupport.imServer("/im/login", login).getString("session");
        // The voice message points at a remote file the server does not hold, with a duration of
        // 2.
        JSONObject voice = new JSONObject().put("msgId", "voice-gone").put("type", "VOICE").put("to", "A_1002")
                .put("time", System.currentTimeMillis()).put("body", new JSONObject()
                        .put("remoteUrl", "http://127.0.0.1:38080/im/file/gone.amr").put("duration", 2));
        ImTestSupport.imServer("/im/send", new JSONObject().put("session", session).put("message", voice));
        // With LISI signed in, the stored message with this id must reach state 2.
        ImTestSupport.waitUntil(() -> messages("A_1001").stream()
                .anyMatch(m -> "voice-gone".equals(m.getMessageId()) && m.getState() == 2));
    }

    @Test
    public void aSecondLoginElsewhereKicksThisDeviceOff() throws Exception {
        ImTestSupport.zhangSanOnline();
        // A one-element array keeps the last state because the lambda may only capture effectively
        // final variables.
        SDKCoreProxy.ConnectStateProxy[] last = new SDKCoreProxy.ConnectStateProxy[1];
        SDKCoreProxy.getInstance().getConnectStateObservable().subscribe(state -> last[0] = state);
        // A raw HTTP login for A_1001 in FORCE_LOGIN mode acts as a second client signing in
        // elsewhere.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:38080/im/login").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write("{\"userid\":\"A_1001\",\"appKey\":\"standin-im-key\",\"token\":\"standin-im-token\",\"mode\":\"FORCE_LOGIN\"}".getBytes("UTF-8"));
        assertEquals(200, c.getResponseCode());
        // That forced login must push KICK_OFF into this device's connection-state stream.
        ImTestSupport.waitUntil(() -> last[0] == SDKCoreProxy.ConnectStateProxy.KICK_OFF);
        assertNotNull(SDKCoreProxy.ConnectStateProxy.KICK_OFF.getMessage());
    }
}
