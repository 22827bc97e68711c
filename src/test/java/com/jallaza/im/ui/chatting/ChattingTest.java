package com.jallaza.im.ui.chatting;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.jallaza.im.ImTestSupport;
import com.jallaza.im.R;
import com.jallaza.im.data.persistence.Conversation;
import com.jallaza.im.data.persistence.IMDatabase;
import com.jallaza.im.data.persistence.LocalMessageDataSource;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.chatting.adapter.ChattingItemViewUtil;
import com.briroza.platform.common.application.BaseApplication;
import com.yuntongxun.ecsdk.ECMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** I2 (send from the chat screen) and I5 (draft kept when the chat is left). */
@RunWith(RobolectricTestRunner.class)
public class ChattingTest {

    private static List<Message> messages(String sessionId) {
        return new LocalMessageDataSource(BaseApplication.getInstance()).queryMessages(sessionId, 20, 0).blockingGet();
    }

    private static Conversation conversation(String sessionId) {
        return IMDatabase.getInstance(BaseApplication.getInstance()).conversationDao().getConversationBySessionId(sessionId);
    }

    private static ActivityController<ChattingActivity> openChat(String sessionId, String title) {
        Intent intent = new Intent(BaseApplication.getInstance(), ChattingActivity.class)
                .putExtra(ChattingActivity.SESSION, sessionId).putExtra(ChattingActivity.TITLE, title);
        return Robolectric.buildActivity(ChattingActivity.class, intent).setup();
    }

    @Test
    public void textTypedInTheChatIsSentAndReachesTheOtherUser() throws Exception {
        ImTestSupport.zhangSanOnline();
        ChattingActivity chat = openChat("A_1002", "李四").get();
        EditText input = chat.findViewById(R.id.send_message_edt);
        View send = chat.findViewById(R.id.chatting_send_msg);
        input.setText("see you at ten");
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();
        ImTestSupport.waitUntil(() -> !messages("A_1002").isEmpty()
                && messages("A_1002").get(0).getState() == ECMessage.MessageStatus.SUCCESS.ordinal());
        assertEquals("", input.getText().toString());
        assertEquals("see you at ten", messages("A_1002").get(0).getBody());

        ImTestSupport.liSiOnline();
        ImTestSupport.waitUntil(() -> !messages("A_1001").isEmpty());
        assertEquals("see you at ten", messages("A_1001").get(0).getBody());
    }

    @Test
    public void textLeftInTheInputBecomesTheConversationsDraft() throws Exception {
        ImTestSupport.zhangSanOnline();
        ActivityController<ChattingActivity> controller = openChat("A_1002", "李四");
        EditText input = controller.get().findViewById(R.id.send_message_edt);
        input.setText("first line");
        controller.get().findViewById(R.id.chatting_send_msg).performClick();
        ImTestSupport.waitUntil(() -> conversation("A_1002") != null);
        input.setText("unfinished thought");
        controller.pause().stop().destroy();
        ImTestSupport.waitUntil(() -> conversation("A_1002") != null && conversation("A_1002").getDraft() != null
                && conversation("A_1002").getDraft().contains("unfinished thought"));
    }

    @Test
    public void rowTypeCarriesTheDirectionAboveTheMessageType() {
        Message received = new Message();
        received.setBoxType(1);
        received.setMsgType(10008);
        assertEquals(0x10002718, ChattingItemViewUtil.getItemViewType(received));
        Message revoked = new Message();
        revoked.setBoxType(0);
        revoked.setMsgType(16383);
        assertEquals(16383, ChattingItemViewUtil.getItemViewType(revoked));
        assertTrue(ChattingItemViewUtil.getItemViewType(received) >> 28 == 1);
    }
}
