/*
 * Checks the read-receipt screen for a group message. The first test sends a message and waits for
 * it to be confirmed, marks it read from a second account, then opens ReadListActivity as the
 * sender. It compares the two tabs, unread first and read second, and the users in each. The
 * second test opens the screen for a message id the server does not know and expects the server's
 * error as a toast, with an unread tab of zero.
 */
package com.jallaza.im.ui.readlist;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.briroza.platform.common.application.BaseApplication;
import com.jallaza.im.ImTestSupport;
import com.jallaza.im.R;
import com.jallaza.im.common.utils.SendMessageUtil;
import com.jallaza.im.data.persistence.LocalMessageDataSource;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.chatting.usercase.chatting.SendMessageUserCase;
import com.jallaza.im.ui.readlist.bean.ReadUserInfo;
import com.yuntongxun.ecsdk.ECMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Who has read a group message. */
@RunWith(RobolectricTestRunner.class)
public class ReadListTest {
    private static final String GROUP = "g8000000001";

    /**
     * Reads the group's stored messages from the local store and blocks on the returned stream so
     * the waits can poll it.
     */
    private static List<Message> messages(String sessionId) {
        return new LocalMessageDataSource(BaseApplication.getInstance()).queryMessages(sessionId, 20, 0).blockingGet();
    }

    /**
     * Builds the screen from the intent that its own start method creates for the session and
     * message id.
     */
    private static ReadListActivity openReadList(String sessionId, String msgId) {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        ReadListActivity.start(chat, sessionId, msgId);
        Intent intent = shadowOf(chat).getNextStartedActivity();
        return Robolectric.buildActivity(ReadListActivity.class, intent).setup().get();
    }

    /**
     * Text of tab i of the screen's tab bar.
     */
    private static String tab(ReadListActivity list, int i) {
        TabLayout tabs = list.findViewById(R.id.lable_page_tabs);
        return String.valueOf(tabs.getTabAt(i).getText());
    }

    @Test
    public void theSenderSeesWhoHasReadAndWhoHasNot() throws Exception {
        ImTestSupport.zhangSanOnline();
        Message text = SendMessageUtil.getInstance(BaseApplication.getInstance()).getNewSendTextMessage(GROUP, "minutes are online");
        new SendMessageUserCase().sendMessage(text).blockingGet();
        // get(0) is taken as the message just sent, and its id is read only after its state
        // reaches SUCCESS.
        ImTestSupport.waitUntil(() -> messages(GROUP).get(0).getState() == ECMessage.MessageStatus.SUCCESS.ordinal());
        String msgId = messages(GROUP).get(0).getMessageId();

        // Li Si reads it; Wang Wu (A_1003) does not
        ImTestSupport.liSiOnline();
        // readMessage runs while the second account is online, so the message is marked read for
        // that account.
        ImTestSupport.readMessage(msgId);

        // The sender logs in again before the screen loads its list.
        ImTestSupport.zhangSanOnline();
        ReadListActivity list = openReadList(GROUP, msgId);
        // The tabs appear only after the screen has its answer, and the view may still be null, so
        // the wait checks both.
        ImTestSupport.waitUntil(() -> {
            TabLayout tabs = list.findViewById(R.id.lable_page_tabs);
            return tabs != null && tabs.getTabCount() == 2;
        });
        // One member is still unread and one has read it.
        assertEquals(list.getString(R.string.un_read_num, 1), tab(list, 0));
        assertEquals(list.getString(R.string.read_num, 1), tab(list, 1));

        // mLablePage is read directly: tab 1 holds the readers and tab 0 those still unread, each
        // shown through a BaseQuickAdapter of ReadUserInfo.
        ReadListFragment fragment = (ReadListFragment) list.getSupportFragmentManager().findFragmentById(R.id.read_list_content_frame);
        RecyclerView readers = fragment.mLablePage.getFragment(1).getView().findViewById(R.id.vp_recycler_view);
        RecyclerView waiting = fragment.mLablePage.getFragment(0).getView().findViewById(R.id.vp_recycler_view);
        assertEquals("A_1002", ((ReadUserInfo) ((com.chad.library.adapter.base.BaseQuickAdapter) readers.getAdapter()).getData().get(0)).getUserName());
        assertEquals("A_1003", ((ReadUserInfo) ((com.chad.library.adapter.base.BaseQuickAdapter) waiting.getAdapter()).getData().get(0)).getUserName());
        // the chat's own read count follows the server's
        ImTestSupport.waitUntil(() -> messages(GROUP).get(0).getReadCount() == 1);
    }

    @Test
    public void anUnknownMessageShowsTheServersError() throws Exception {
        ImTestSupport.zhangSanOnline();
        ReadListActivity list = openReadList(GROUP, "no-such-message");
        // The server's error text is shown as a toast, but the screen still builds both tabs, with
        // an unread count of zero.
        ImTestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("no such message", ShadowToast.getTextOfLatestToast());
        ImTestSupport.waitUntil(() -> {
            TabLayout tabs = list.findViewById(R.id.lable_page_tabs);
            return tabs != null && tabs.getTabCount() == 2;
        });
        assertEquals(list.getString(R.string.un_read_num, 0), tab(list, 0));
    }
}
