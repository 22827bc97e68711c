/*
 * Checks the receiving side of a text message. One user sends to A_1002 and the test waits until
 * the stored send reaches SUCCESS. Then the other user signs in and the conversation fragment is
 * hosted in a bare FragmentActivity. The row for the sender's session A_1001 must show an unread
 * count and the text, and clicking it must open the chat. rowOf finds rows only among children
 * that a layout pass has bound, so the waiting condition lays the list out each time it is
 * checked.
 */
package com.jallaza.im.ui.conversation;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jallaza.im.ImTestSupport;
import com.jallaza.im.R;
import com.jallaza.im.common.utils.SendMessageUtil;
import com.jallaza.im.data.persistence.LocalMessageDataSource;
import com.jallaza.im.ui.chatting.ChattingActivity;
import com.jallaza.im.ui.chatting.usercase.chatting.SendMessageUserCase;
import com.briroza.platform.common.application.BaseApplication;
import com.yuntongxun.ecsdk.ECMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The conversation list shows a received message with its unread count and opens the chat. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {

    @Test
    public void aReceivedMessageShowsAsARowThatOpensItsChat() throws Exception {
        ImTestSupport.zhangSanOnline();
        new SendMessageUserCase().sendMessage(SendMessageUtil.getInstance(BaseApplication.getInstance())
                .getNewSendTextMessage("A_1002", "lunch at noon?")).blockingGet();
        // getState is compared with the enum's ordinal, and only the first row returned is
        // checked; the receiver signs in only after this holds, so the receiving side is observed
        // after the send completed.
        ImTestSupport.waitUntil(() -> new LocalMessageDataSource(BaseApplication.getInstance())
                .queryMessages("A_1002", 1, 0).blockingGet().get(0).getState() == ECMessage.MessageStatus.SUCCESS.ordinal());
        ImTestSupport.liSiOnline();

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its view, and the list inside it, exist
        // before findViewById runs.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ConversationFragment.newInstance()).commitNow();
        RecyclerView list = host.findViewById(R.id.conversation_list);
        ImTestSupport.waitUntil(() -> {
            // measure(0, 0) passes unspecified specs and the fixed layout then binds rows; both
            // run on each check because rows count only after a layout pass and the conversation
            // may arrive after an earlier one.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return rowOf(list, "A_1001") != null;
        });
        View row = rowOf(list, "A_1001");
        // The single received message is expected to give a badge of 1.
        assertEquals("1", ((TextView) row.findViewById(R.id.unread_count)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tip)).getText().toString().contains("lunch at noon?"));

        row.performClick();
        // The fragment starts the chat through its host, so the host's shadow records the intent.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("A_1001", next.getStringExtra(ChattingActivity.SESSION));
    }

    /** The laid-out row whose text mentions the session's message, or null. */
    private static View rowOf(RecyclerView list, String sessionId) {
        // Only children a layout has attached are scanned; the first whose tip contains the sent
        // text is returned, and null when none does.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView tip = child.findViewById(R.id.tip);
            if (tip != null && tip.getText().toString().contains("lunch at noon?")) {
                return child;
            }
        }
        return null;
    }
}
