/*
 * Sends a text from one signed-in user to session A_1002 through SendMessageUserCase and waits
 * until the local copy reaches SUCCESS. It then sets the notification flags for a main screen with
 * no chat open, brings the receiver online and polls the NotificationManager until a notification
 * carries that text. The notification must show the sender's display name and hold an intent with
 * IMNotification.ACTION_NOTIFICATION aimed at the host app's MainActivity.
 */
package com.jallaza.im.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.jallaza.im.ImTestSupport;
import com.jallaza.im.common.utils.SendMessageUtil;
import com.jallaza.im.data.persistence.LocalMessageDataSource;
import com.jallaza.im.ui.chatting.usercase.chatting.SendMessageUserCase;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.notification.NotificationUtil;
import com.yuntongxun.ecsdk.ECMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A message for a chat that is not open shows as a notification that leads to the chat list. */
@RunWith(RobolectricTestRunner.class)
public class IMNotificationTest {

    /**
     * Scans every notification Robolectric's shadow has recorded and matches EXTRA_TEXT exactly.
     * It returns null when nothing matches yet, which lets waitUntil poll it.
     */
    private static Notification noticeOf(NotificationManager manager, String text) {
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            CharSequence content = n.extras.getCharSequence(Notification.EXTRA_TEXT);
            if (content != null && text.equals(content.toString())) {
                return n;
            }
        }
        return null;
    }

    @Test
    public void aMessageForAChatThatIsNotOpenIsNotified() throws Exception {
        Context app = BaseApplication.getInstance();
        ImTestSupport.zhangSanOnline();
        new SendMessageUserCase().sendMessage(SendMessageUtil.getInstance(app)
                .getNewSendTextMessage("A_1002", "the review moved to three")).blockingGet();
        // Only the newest row is read (limit 1, offset 0). Waiting for SUCCESS keeps the
        // receiver's login from starting before the send has finished.
        ImTestSupport.waitUntil(() -> new LocalMessageDataSource(app).queryMessages("A_1002", 1, 0).blockingGet()
                .get(0).getState() == ECMessage.MessageStatus.SUCCESS.ordinal());

        // Li Si's main screen is up on another tab than the chat list, and no chat is open
        NotificationUtil.getInstance().setIsMainActivity(true);
        NotificationUtil.getInstance().setIsChatFragment(false);
        NotificationUtil.getInstance().setIsAtChattingActivity(false);
        // init() runs after the flags are set and before the receiver goes online, so it is in
        // place when the incoming message is handled.
        IMNotification.init();
        // Organisation data is loaded before the receiver signs in, because the title checked
        // below is the sender's display name, not an id.
        ImTestSupport.orgDownloaded();
        ImTestSupport.liSiOnline();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ImTestSupport.waitUntil(() -> noticeOf(manager, "the review moved to three") != null);
        Notification notice = noticeOf(manager, "the review moved to three");
        assertEquals("Zhang San", notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // getSavedIntent reads back the Intent wrapped in the notification's PendingIntent, so its
        // action and target can be checked without firing it.
        Intent open = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(IMNotification.ACTION_NOTIFICATION, open.getAction());
        assertEquals("com.ixvenor.eop.activity.MainActivity", open.getComponent().getClassName());
    }
}
