/*
 * Covers two flows over one-to-one chat settings. The first sends a message so that a conversation
 * row exists, opens ChattingActivity through IMRouter and follows the top bar's more button to
 * ChattingDetailActivity. It then toggles pin, toggles mute on and off, and clears the history,
 * each time polling both the stored state and the widget. The second sends to two sessions and
 * checks that emptying chats in the mine module's SettingActivity removes the conversations and
 * messages of both.
 */
package com.jallaza.im.ui.chatting;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ixvenor.eop.module.mine.MineTestSupport;
import com.ixvenor.eop.module.mine.activity.SettingActivity;
import com.jallaza.base.route.IMRouter;
import com.jallaza.im.ImTestSupport;
import com.jallaza.im.R;
import com.jallaza.im.common.utils.SendMessageUtil;
import com.jallaza.im.data.persistence.Conversation;
import com.jallaza.im.data.persistence.IMDatabase;
import com.jallaza.im.data.persistence.LocalMessageDataSource;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.notification.MuteNotificationManager;
import com.jallaza.im.ui.chatting.usercase.chatting.SendMessageUserCase;
import com.briroza.platform.common.application.BaseApplication;
import com.yuntongxun.ecsdk.ECMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The settings of a one-to-one chat (pin, mute, clear its messages) and clearing all IM data. */
@RunWith(RobolectricTestRunner.class)
public class ChattingDetailTest {

    /**
     * Blocking read of at most 20 messages at offset 0 for the session.
     */
    private static List<Message> messages(String sessionId) {
        return new LocalMessageDataSource(BaseApplication.getInstance()).queryMessages(sessionId, 20, 0).blockingGet();
    }

    /**
     * Returns null while no conversation row exists for the session. Callers treat null as either
     * not yet created or already removed.
     */
    private static Conversation conversation(String sessionId) {
        return IMDatabase.getInstance(BaseApplication.getInstance()).conversationDao().getConversationBySessionId(sessionId);
    }

    /** Zhang San sends a text to the session and waits until it went out. */
    private static void sent(String sessionId, String text) throws Exception {
        // blockingGet waits only for the send call itself. Delivery is confirmed by polling until
        // the conversation exists and the first queried message has reached SUCCESS.
        new SendMessageUserCase().sendMessage(SendMessageUtil.getInstance(BaseApplication.getInstance())
                .getNewSendTextMessage(sessionId, text)).blockingGet();
        ImTestSupport.waitUntil(() -> conversation(sessionId) != null && !messages(sessionId).isEmpty()
                && messages(sessionId).get(0).getState() == ECMessage.MessageStatus.SUCCESS.ordinal());
    }

    @Test
    public void aChatsSettingsPinMuteAndClearIt() throws Exception {
        ImTestSupport.zhangSanOnline();
        ImTestSupport.orgDownloaded();
        sent("A_1002", "budget draft attached");

        // a page of another module opens the chat with Li Si; the "more" button of its top bar opens the settings
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The router is given the bare user id 1002, and the pin, mute and clear steps below all
        // act on the A_1002 session that this chat belongs to.
        IMRouter.startP2PChat(page, "1002");
        ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        // the chat's own start stays listed among the starts for a result; only what the click starts counts
        shadowOf(chat).clearNextStartedActivities();
        chat.findViewById(R.id.right_sub_img).performClick();
        // The screen is polled for because the click may start it asynchronously. peek leaves the
        // entry in place for the get on the next line.
        ImTestSupport.waitUntil(() -> shadowOf(chat).peekNextStartedActivityForResult() != null);
        Intent open = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(ChattingDetailActivity.class.getName(), open.getComponent().getClassName());
        ChattingDetailActivity detail = Robolectric.buildActivity(ChattingDetailActivity.class, open).setup().get();
        assertEquals("Li Si", ((TextView) detail.findViewById(R.id.tv_display_name)).getText().toString());
        // pin and mute wait for the screen's conversation to load
        Field loaded = ChattingDetailActivity.class.getDeclaredField("mConversation");
        loaded.setAccessible(true);
        ImTestSupport.waitUntil(() -> loaded.get(detail) != null);

        ToggleButton top = detail.findViewById(R.id.tb_top);
        top.performClick();
        // A pinned conversation is stored with top 1, and the stored row and the toggle's checked
        // state must agree.
        ImTestSupport.waitUntil(() -> conversation("A_1002").getTop() == 1 && top.isChecked());

        ToggleButton mute = detail.findViewById(R.id.tb_notice);
        // Mute is clicked twice to check both directions: the session id first enters
        // MuteNotificationManager's set, then leaves it.
        mute.performClick();
        ImTestSupport.waitUntil(() -> MuteNotificationManager.getInstance().getMuteSessionSet().contains("A_1002")
                && mute.isChecked());
        mute.performClick();
        ImTestSupport.waitUntil(() -> !MuteNotificationManager.getInstance().getMuteSessionSet().contains("A_1002")
                && !mute.isChecked());

        detail.findViewById(R.id.rl_clear).performClick();
        // The clear row asks for confirmation, and MineTestSupport.clickOk presses OK on that
        // dialog.
        MineTestSupport.clickOk(detail);
        // Clearing keeps the conversation row but removes its messages and blanks its snippet. The
        // full wipe in the next test removes the rows instead.
        ImTestSupport.waitUntil(() -> messages("A_1002").isEmpty() && "".equals(conversation("A_1002").getSnippet()));
    }

    @Test
    public void emptyingTheChatsInTheSettingsClearsAllImData() throws Exception {
        ImTestSupport.zhangSanOnline();
        sent("A_1002", "for Li Si");
        sent("A_1003", "for Wang Wu");

        // The mine module's settings screen is built directly, with no intent extras.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.empty_chat_rl).performClick();
        MineTestSupport.clickOk(settings);
        // Both sessions must lose their conversation row and every message, which shows the wipe
        // is not limited to one chat.
        ImTestSupport.waitUntil(() -> conversation("A_1002") == null && conversation("A_1003") == null
                && messages("A_1002").isEmpty() && messages("A_1003").isEmpty());
    }
}
