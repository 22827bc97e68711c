/*
 * Drives ChattingActivity, opened by openChat with session and title extras. The tests send a text
 * from the input and a generated PNG through a fragment result, and save unsent input as the
 * conversation draft when the activity is torn down. Others swap the session through a new intent,
 * finish the screen when no session is given, and store a message that has no customer data. The
 * last two check the item view type, which puts the direction above the message type, and the pop
 * menu, which offers revoke only for recent messages of one's own.
 */
package com.jallaza.im.ui.chatting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.jallaza.im.ImTestSupport;
import com.jallaza.im.R;
import com.jallaza.im.data.persistence.Conversation;
import com.jallaza.im.data.persistence.IMDatabase;
import com.jallaza.im.data.persistence.LocalMessageDataSource;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.chatting.adapter.ChattingItemViewUtil;
import com.jallaza.im.ui.chatting.adapter.menu.ChatItemMenu;
import com.jallaza.im.ui.chatting.usercase.chatting.SendMessageUserCase;
import com.jallaza.im.ui.latestimage.LatestImageActivity;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.framework.helper.TimeCalibrator;
import com.noober.menu.MenuItem;
import com.yuntongxun.ecsdk.ECMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sending a text and a photo from the chat screen, the draft kept when the chat is left, revoke
 * offered for two minutes, and the rules the chat rows rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ChattingTest {

    /**
     * Blocking read of at most 20 messages at offset 0. Index 0 is the most recent message, as the
     * get(0) and get(1) checks in the first test rely on.
     */
    private static List<Message> messages(String sessionId) {
        return new LocalMessageDataSource(BaseApplication.getInstance()).queryMessages(sessionId, 20, 0).blockingGet();
    }

    private static Conversation conversation(String sessionId) {
        return IMDatabase.getInstance(BaseApplication.getInstance()).conversationDao().getConversationBySessionId(sessionId);
    }

    /**
     * Returns the controller rather than the activity, so a test can carry the lifecycle on
     * (pause, stop, destroy, newIntent) after setup.
     */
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
        // Once the input holds text, the send button must be visible before it is clicked.
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();
        ImTestSupport.waitUntil(() -> !messages("A_1002").isEmpty()
                && messages("A_1002").get(0).getState() == ECMessage.MessageStatus.SUCCESS.ordinal());
        assertEquals("", input.getText().toString());
        assertEquals("see you at ten", messages("A_1002").get(0).getBody());

        // a photo handed back by the latest-photo preview goes out as an image message
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8×8 ARGB bitmap compressed as PNG gives a real, decodable file at the path that
            // is handed back.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result goes straight to the chat fragment, skipping LatestImageActivity. The
        // fragment receives REQUEST_START_LATEST_IMAGE with the photo path in the LATEST_PATH
        // extra.
        Fragment fragment = chat.getSupportFragmentManager().getFragments().get(0);
        fragment.onActivityResult(ChattingFragment.REQUEST_START_LATEST_IMAGE, Activity.RESULT_OK,
                new Intent().putExtra(LatestImageActivity.LATEST_PATH, photo.getAbsolutePath()));
        ImTestSupport.waitUntil(() -> messages("A_1002").get(0).getMsgType() == 4
                && messages("A_1002").get(0).getState() == ECMessage.MessageStatus.SUCCESS.ordinal());

        // After the receiver signs in, its session with the sender is A_1001. The newest row there
        // is the image and the one before it is the text, matching the order they were sent.
        ImTestSupport.liSiOnline();
        ImTestSupport.waitUntil(() -> !messages("A_1001").isEmpty() && messages("A_1001").get(0).getMsgType() == 4);
        assertEquals("see you at ten", messages("A_1001").get(1).getBody());
    }

    @Test
    public void textLeftInTheInputBecomesTheConversationsDraft() throws Exception {
        ImTestSupport.zhangSanOnline();
        ActivityController<ChattingActivity> controller = openChat("A_1002", "李四");
        EditText input = controller.get().findViewById(R.id.send_message_edt);
        input.setText("first line");
        controller.get().findViewById(R.id.chatting_send_msg).performClick();
        ImTestSupport.waitUntil(() -> conversation("A_1002") != null && !messages("A_1002").isEmpty()
                && messages("A_1002").get(0).getState() == ECMessage.MessageStatus.SUCCESS.ordinal());
        input.setText("unfinished thought");
        // Tearing the activity down with text still in the input is what turns that text into the
        // draft. The poll waits for it to reach the conversation row.
        controller.pause().stop().destroy();
        ImTestSupport.waitUntil(() -> conversation("A_1002") != null && conversation("A_1002").getDraft() != null
                && conversation("A_1002").getDraft().contains("unfinished thought"));
    }

    @Test
    public void theChatScreenHoldsOneSessionAndClosesWithoutOne() throws Exception {
        ImTestSupport.zhangSanOnline();
        ActivityController<ChattingActivity> controller = openChat("A_1002", "李四");
        // A new intent with session ~assistant replaces the chat on screen. Idling the main looper
        // lets the fragment change commit before the fragments are counted.
        controller.newIntent(new Intent().putExtra(ChattingActivity.SESSION, "~assistant"));
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> shown = controller.get().getSupportFragmentManager().getFragments();
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof ImNoticeFragment);

        // Without a SESSION extra, the activity finishes during setup and adds no fragment.
        ChattingActivity none = Robolectric.buildActivity(ChattingActivity.class,
                new Intent(BaseApplication.getInstance(), ChattingActivity.class)).setup().get();
        assertTrue(none.isFinishing());
        assertTrue(none.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void aPlainMessageWithoutCustomerDataIsStored() throws Exception {
        ImTestSupport.zhangSanOnline();
        Message plain = new Message();
        plain.setMessageId("plain-1");
        plain.setSessionId("A_1002");
        plain.setMsgType(1);
        plain.setBoxType(1);
        plain.setBody("no extras");
        // saveMessage stores the message without sending it, and a message with no customer data
        // must still be stored and readable.
        new SendMessageUserCase().saveMessage(plain);
        assertEquals("no extras", messages("A_1002").get(0).getBody());
    }

    @Test
    public void rowTypeCarriesTheDirectionAboveTheMessageType() {
        Message received = new Message();
        received.setBoxType(1);
        received.setMsgType(10008);
        // 0x10002718 is 1 << 28 for a received message (box type 1) plus 10008 (0x2718), so the
        // direction sits above the message type.
        assertEquals(0x10002718, ChattingItemViewUtil.getItemViewType(received));
        Message revoked = new Message();
        revoked.setBoxType(0);
        revoked.setMsgType(16383);
        // With box type 0 nothing is added, so a sent message of type 16383 keeps exactly its type
        // as the row type.
        assertEquals(16383, ChattingItemViewUtil.getItemViewType(revoked));
        // Shifting right by 28 recovers the received box type 1 from the row type.
        assertTrue(ChattingItemViewUtil.getItemViewType(received) >> 28 == 1);
    }

    /**
     * Builds the real pop menu for a message on a fresh anchor view, with an empty list and a null
     * last argument. It returns the labels of the menu items so they can be compared with a string
     * resource.
     */
    private static List<String> menuOf(Message message) {
        View anchor = new View(BaseApplication.getInstance());
        List<String> items = new ArrayList<>();
        for (MenuItem item : ChatItemMenu.getPopMenu(anchor, message, new ArrayList<>(), null).getMenuItemList()) {
            items.add(item.getItem());
        }
        return items;
    }

    @Test
    public void revokeIsOfferedForOwnSentMessagesForTwoMinutesOnly() {
        String revoke = BaseApplication.getInstance().getString(R.string.im_revoke_msg);
        Message mine = new Message();
        mine.setMsgType(1);
        mine.setBoxType(0);
        mine.setState(1);
        mine.setBody("oops");
        // One minute old is inside the two-minute window, so revoke is offered for a sent message
        // of one's own (box type 0, state 1).
        mine.setCreateTime(TimeCalibrator.getIntance().getTime() - 60000);
        assertTrue(menuOf(mine).contains(revoke));

        // Three minutes old is past the window, so revoke is no longer offered.
        mine.setCreateTime(TimeCalibrator.getIntance().getTime() - 3 * 60000);
        assertFalse(menuOf(mine).contains(revoke));

        Message theirs = new Message();
        theirs.setMsgType(1);
        theirs.setBoxType(1);
        theirs.setState(1);
        theirs.setBody("hi");
        theirs.setCreateTime(TimeCalibrator.getIntance().getTime());
        // A received message (box type 1) does not get revoke, even when created at the current
        // time.
        assertFalse(menuOf(theirs).contains(revoke));
    }
}
