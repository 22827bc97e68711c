/*
 * Exercises forwarding from three starting points. A text is picked into the group GROUP. A
 * received video is fetched by DownLoadActivity before the forward screen opens. A caller starts
 * the forward screen for a result and gets back only a session id. Helpers send texts and wait for
 * their stored SUCCESS state, open ForwardActivity from the intent a screen recorded, and pick a
 * conversation row before confirming its dialog. Messages are read back from the local store by
 * session, with index 0 taken as that session's latest message.
 */
package com.jallaza.im.ui.forward;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.utils.aes.MD5;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jallaza.im.ImTestSupport;
import com.jallaza.im.R;
import com.jallaza.im.common.utils.FileAccessor;
import com.jallaza.im.common.utils.SendMessageUtil;
import com.jallaza.im.data.persistence.Conversation;
import com.jallaza.im.data.persistence.LocalMessageDataSource;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.data.remote.sdkproxy.IMChattingProxy;
import com.jallaza.im.ui.chatting.usercase.chatting.SendMessageUserCase;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECVideoMessageBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forward a message to another chat; download a video first, then forward it. */
@RunWith(RobolectricTestRunner.class)
public class ForwardTest {
    private static final String GROUP = "g8000000001";
    private static final String LISI = "A_1002";

    @Before
    public void setUp() throws Exception {
        // the app's sender is made once per application; this test's application needs its own
        Field sender = SendMessageUtil.class.getDeclaredField("sInstance");
        sender.setAccessible(true);
        // Clearing the static field before every test keeps a sender built in an earlier test out
        // of this one.
        sender.set(null, null);
    }

    private static List<Message> messages(String sessionId) {
        // Each call makes a fresh data source and blocks on the query, so callers get a plain
        // list.
        return new LocalMessageDataSource(BaseApplication.getInstance()).queryMessages(sessionId, 20, 0).blockingGet();
    }

    private static Message find(String sessionId, String body) {
        for (Message m : messages(sessionId)) {
            // The body must match exactly; null is returned when no row returned by the query has
            // it.
            if (body.equals(m.getBody())) return m;
        }
        return null;
    }

    private static Message sendText(String sessionId, String text) throws Exception {
        Message m = SendMessageUtil.getInstance(BaseApplication.getInstance()).getNewSendTextMessage(sessionId, text);
        new SendMessageUserCase().sendMessage(m).blockingGet();
        // isEmpty is checked first so get(0) cannot throw while the send is still being stored.
        // The row is read again afterwards, so the returned Message carries the stored SUCCESS
        // state rather than the one built for sending.
        ImTestSupport.waitUntil(() -> !messages(sessionId).isEmpty()
                && messages(sessionId).get(0).getState() == ECMessage.MessageStatus.SUCCESS.ordinal());
        return messages(sessionId).get(0);
    }

    private static ForwardActivity open(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ForwardActivity.class.getName(), intent.getComponent().getClassName());
        // The recorded intent is built into the activity, so ForwardActivity sees the extras its
        // starter put in.
        return Robolectric.buildActivity(ForwardActivity.class, intent).setup().get();
    }

    /** Taps the row of this session in the forward list and confirms the dialog. */
    private static void pickAndConfirm(ForwardActivity forward, String sessionId) throws Exception {
        RecyclerView list = forward.findViewById(R.id.forward_conversation_list);
        // Both the adapter and a data entry for the session must exist before a row index can be
        // computed.
        ImTestSupport.waitUntil(() -> list.getAdapter() != null && row(list, sessionId) >= 0);
        // Idling the main looper runs work already posted to it before the list is laid out.
        shadowOf(Looper.getMainLooper()).idle();
        // An exact 1080 by 8000 size lays rows out from position 0 without scrolling, so the data
        // index that row returns is also the child index clicked below.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        list.getChildAt(row(list, sessionId)).performClick();
        // The confirm dialog shows after the click; ShadowDialog reports the latest dialog shown.
        ImTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_confirm).performClick();
    }

    private static int row(RecyclerView list, String sessionId) {
        // The adapter is cast to a BaseQuickAdapter over Conversation items; the position of the
        // first item with this session id is returned, or -1.
        List<?> data = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (sessionId.equals(((Conversation) data.get(i)).getSessionId())) return i;
        }
        return -1;
    }

    @Test
    public void aTextIsForwardedToTheChosenGroup() throws Exception {
        ImTestSupport.zhangSanOnline();
        // A message to the group first gives it a conversation, so pickAndConfirm can find its row
        // in the forward list.
        sendText(GROUP, "hello all");
        Message text = sendText(LISI, "the plan is ready");

        // A bare Activity is enough to launch from, since only the intent that
        // ForwardActivity.start records is used.
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        ForwardActivity.start(chat, text);
        ForwardActivity forward = open(chat);
        pickAndConfirm(forward, GROUP);

        // The forward screen must be finishing right after the confirm click; delivery of the copy
        // is awaited afterwards.
        assertTrue(forward.isFinishing());
        ImTestSupport.waitUntil(() -> {
            Message sent = find(GROUP, "the plan is ready");
            return sent != null && sent.getState() == ECMessage.MessageStatus.SUCCESS.ordinal();
        });
        // the group's other members get it
        ImTestSupport.liSiOnline();
        // The receiver's local store must get the forwarded text under the group's session.
        ImTestSupport.waitUntil(() -> find(GROUP, "the plan is ready") != null);
    }

    @Test
    public void aVideoIsDownloadedBeforeItIsForwarded() throws Exception {
        // videos are kept on the external storage, which this device has
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Li Si sends Zhang San a short video
        ImTestSupport.liSiOnline();
        File clip = new File(BaseApplication.getInstance().getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 1, 2, 3, 4});
        }
        ECMessage video = ECMessage.createECMessage(ECMessage.Type.VIDEO);
        video.setTo("A_1001");
        ECVideoMessageBody body = new ECVideoMessageBody();
        body.setFileName("clip.mp4");
        body.setFileExt("mp4");
        body.setLocalUrl(clip.getAbsolutePath());
        body.setLength(clip.length());
        body.setDuration(3);
        video.setBody(body);
        // Sent through the proxy while the liSiOnline user is signed in; the wait ends once the
        // body has a remote URL.
        IMChattingProxy.getInstance().sendECMessage(video);
        ImTestSupport.waitUntil(() -> ((ECVideoMessageBody) video.getBody()).getRemoteUrl() != null);

        ImTestSupport.zhangSanOnline();
        // Sending to the group here gives it a row in the forward list later.
        sendText(GROUP, "hello all");
        // The received video is expected as the newest message of the A_1002 session, with message
        // type 3.
        ImTestSupport.waitUntil(() -> !messages(LISI).isEmpty() && messages(LISI).get(0).getMsgType() == 3);
        Message received = messages(LISI).get(0);
        // Before the download, the local path points at no file.
        assertFalse(new File(received.getLocalPath()).exists());

        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        DownLoadActivity.start(chat, received);
        Intent intent = shadowOf(chat).getNextStartedActivity();
        DownLoadActivity download = Robolectric.buildActivity(DownLoadActivity.class, intent).setup().get();
        // DownLoadActivity finishes itself when done, and the fetched file must then have the
        // clip's length.
        ImTestSupport.waitUntil(() -> download.isFinishing());
        assertEquals(clip.length(), new File(received.getLocalPath()).length());

        // sending copies the clip into the video folder and takes its first frame as the cover
        File local = new File(received.getLocalPath());
        // The copy's name is the MD5 of the local path followed by its last-modified time, inside
        // the video folder, so the frame registered below is found under the source the send will
        // read.
        String copy = new File(FileAccessor.getVideoPathName(), MD5.md5(local.getAbsolutePath() + local.lastModified())).getAbsolutePath();
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(copy), -1,
                Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888));

        // The download screen itself starts the forward screen, so its own shadow holds that
        // intent.
        ForwardActivity forward = open(download);
        pickAndConfirm(forward, GROUP);
        // Success needs the group's newest message to have type 3 and the SUCCESS state.
        ImTestSupport.waitUntil(() -> messages(GROUP).get(0).getMsgType() == 3
                && messages(GROUP).get(0).getState() == ECMessage.MessageStatus.SUCCESS.ordinal());
    }

    @Test
    public void aCallerAskingForASessionGetsOnlyItsId() throws Exception {
        ImTestSupport.zhangSanOnline();
        sendText(LISI, "hi");
        Activity qrCard = Robolectric.buildActivity(Activity.class).setup().get();
        // Started for a result; the recorded intent is built into the activity below.
        ForwardActivity.startResult(qrCard, true, 7);
        Intent intent = shadowOf(qrCard).getNextStartedActivityForResult().intent;
        ForwardActivity forward = Robolectric.buildActivity(ForwardActivity.class, intent).setup().get();
        // Counting this session's messages before the pick lets the last assertion show that
        // picking sent nothing.
        int before = messages(LISI).size();
        pickAndConfirm(forward, LISI);

        assertTrue(forward.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(forward).getResultCode());
        // The chosen session comes back under ForwardFragment.SESSION_ID.
        assertEquals(LISI, shadowOf(forward).getResultIntent().getStringExtra(ForwardFragment.SESSION_ID));
        assertEquals(before, messages(LISI).size());
    }
}
