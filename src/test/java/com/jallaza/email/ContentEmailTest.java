/*
 * Robolectric tests that open a mail from the mailbox list and act on it, then check the result
 * both in the UI and on the mail gateway. setUp signs in, grants storage access and registers the
 * download provider package. openMail reuses MailListTest to reach the list and taps the row with
 * the given subject. Server-side effects are read back through MailTestSupport.gateway and
 * folderMail using the signed-in user's token. tearDown destroys every screen that was started, so
 * each test begins from a fresh list.
 */
package com.jallaza.email;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jallaza.email.ui.content.ContentEmailActivity;
import com.jallaza.email.ui.maillist.MailListActivity;
import com.jallaza.email.util.AttachmentUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading a mail with its attachment, and answering a meeting invitation. */
@RunWith(RobolectricTestRunner.class)
public class ContentEmailTest {
    /**
     * The same token that signInZhangSan stores; it is used to query the gateway directly as that
     * user.
     */
    private static final String TOKEN = "tok-zhangsan-7f3a";

    @Before
    public void setUp() {
        MailTestSupport.signInZhangSan();
        // Granted before any screen starts, since the attachment test writes a file to storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the device's download provider, which attachment downloads rely on
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        // Installing the package in the shadow PackageManager makes it look present on the device.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(downloads);
    }

    @After
    public void tearDown() {
        // Destroys only the screens started through MailTestSupport.start.
        MailTestSupport.finishAll();
    }

    /** Opens the mailbox, taps the row with this subject and opens the mail it starts. */
    static ContentEmailActivity openMail(String subject) throws Exception {
        // subjects lays out all rows first, so the index of a subject is also its adapter
        // position.
        MailListActivity list = MailListTest.openMailbox();
        RecyclerView rows = list.findViewById(R.id.mail_list);
        MailTestSupport.waitUntil(() -> MailListTest.subjects(rows).contains(subject));
        rows.findViewHolderForAdapterPosition(MailListTest.subjects(rows).indexOf(subject)).itemView.performClick();
        // The row click only records the intent, so the detail screen is built from it here.
        Intent intent = shadowOf(list).getNextStartedActivity();
        ContentEmailActivity activity = MailTestSupport.start(ContentEmailActivity.class, intent);
        TextView shown = activity.findViewById(R.id.subject);
        // Once the subject view shows the expected text, the mail detail has loaded.
        MailTestSupport.waitUntil(() -> subject.equals(shown.getText().toString()));
        return activity;
    }

    @Test
    public void mailIsReadWithItsAttachment() throws Exception {
        ContentEmailActivity activity = openMail("Quarterly report");
        assertEquals("Li Si", ((TextView) activity.findViewById(R.id.rc_sender)).getText().toString());
        RecyclerView attachments = activity.findViewById(R.id.sv_attachments);
        // Waits for the adapter to be set and to hold exactly one attachment.
        MailTestSupport.waitUntil(() -> attachments.getAdapter() != null && attachments.getAdapter().getItemCount() == 1);
        // The list is laid out so that getChildAt(0) returns a bound row.
        attachments.measure(0, 0);
        attachments.layout(0, 0, 1080, 400);
        View item = attachments.getChildAt(0);
        assertEquals("report.txt", ((TextView) item.findViewById(R.id.file_name)).getText().toString());

        item.performClick();
        // the attachment is downloaded into the mail folder and handed to the file viewer
        JsonObject full = MailTestSupport.gateway(TOKEN, "POST", "emails/id", "{\"data\":{\"Id\":\"" + activity.getIntent().getStringExtra("messageID") + "\"}}").getAsJsonObject("data");
        String attachmentId = full.getAsJsonArray("Attachments").get(0).getAsJsonObject().get("Id").getAsString();
        // The expected path is built with the same AttachmentUtil helpers the app uses.
        File file = new File(AttachmentUtil.getOutAttachmentDirPath(attachmentId), AttachmentUtil.getAttachmentFileName("report.txt", attachmentId));
        MailTestSupport.waitUntil(file::exists);
        // A file that already exists may still be being written, so pending work runs a little
        // longer before it is read.
        MailTestSupport.settle(200);
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).startsWith("Q4 revenue"));

        // opened mail is read on the server too
        JsonObject row = find(MailTestSupport.folderMail(TOKEN, "0"), "Quarterly report");
        MailTestSupport.waitUntil(() -> find(MailTestSupport.folderMail(TOKEN, "0"), "Quarterly report").get("IsRead").getAsBoolean());
        assertEquals("Quarterly report", row.get("Subject").getAsString());
    }

    @Test
    public void meetingInvitationIsAccepted() throws Exception {
        ContentEmailActivity activity = openMail("Design review");
        View meeting = activity.findViewById(R.id.meeting_content);
        MailTestSupport.waitUntil(() -> meeting.getVisibility() == View.VISIBLE);
        assertEquals("Room 301", ((TextView) activity.findViewById(R.id.meeting_addr)).getText().toString());

        activity.findViewById(R.id.meeting_op_accept).performClick();
        // The detail screen finishing is the signal that the answer was sent.
        MailTestSupport.waitUntil(activity::isFinishing);
        // the invitation was answered (0 = accepted) and left the inbox; the organizer is told
        JsonObject answered = find(MailTestSupport.folderMail(TOKEN, "zhangsan-deleted"), "Design review");
        String id = answered.get("Id").getAsString();
        JsonObject full = MailTestSupport.gateway(TOKEN, "POST", "emails/id", "{\"data\":{\"Id\":\"" + id + "\"}}").getAsJsonObject("data");
        assertEquals(0, full.get("ResponseType").getAsInt());
        // The reply is looked for in the organizer's inbox using the organizer's own token.
        assertTrue(find(MailTestSupport.folderMail("tok-lisi-21c9", "0"), "Accepted: Design review") != null);
    }

    @Test
    public void sharedCalendarInvitationIsAllowed() throws Exception {
        ContentEmailActivity activity = openMail("Li Si shares a calendar with you");
        View answer = activity.findViewById(R.id.layout_shrdclndr_op);
        MailTestSupport.waitUntil(() -> answer.getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.shrd_clndr_allow).performClick();
        MailTestSupport.waitUntil(activity::isFinishing);
        // The latest toast must match the string resource for a successful share response.
        assertEquals(activity.getString(R.string.shared_response_succeed), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns the first row whose Subject matches, or null if none does; every row must carry a
     * Subject, or getAsString is called on null.
     */
    static JsonObject find(Iterable<JsonElement> rows, String subject) {
        for (JsonElement e : rows) {
            if (subject.equals(e.getAsJsonObject().get("Subject").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }
}
