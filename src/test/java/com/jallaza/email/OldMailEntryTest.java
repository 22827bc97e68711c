/*
 * Exercises the older mail module under Robolectric: its entry point, its detail and reply flow,
 * its local search adapter and its attachment filter. The first three tests sign the user in
 * through MailTestSupport first, which supplies the current account the mail stores use. The
 * detail test writes a message into the local store and opens it by reference, so the screen reads
 * stored data. The search test instead feeds the adapter a MatrixCursor with the columns it reads.
 * Robolectric records started activities without launching them, so each hop is checked by reading
 * the next started intent and starting the target by hand.
 */
package com.jallaza.email;

import android.content.Intent;
import android.database.MatrixCursor;
import android.widget.TextView;

import com.briroza.platform.mail.bean.Account;
import com.briroza.platform.mail.controller.MailboxEntry;
import com.briroza.platform.mail.mailstore.AttachmentViewInfo;
import com.briroza.platform.mail.mailstore.LocalBodyPart;
import com.briroza.platform.mail.mailstore.LocalMessage;
import com.briroza.platform.mail.mailstore.LocalStore;
import com.briroza.platform.mail.module.content.activity.ContentActivity;
import com.briroza.platform.mail.module.send.activity.SendMailActivity;
import com.briroza.platform.mail.preferences.Preferences;
import com.briroza.platform.mail.searchmail.activity.SearchEmailActivity;
import com.briroza.platform.mail.searchmail.domain.SearchEmailCase;
import com.briroza.platform.mail.util.AttachmentsUtil;
import com.briroza.platform.mail.util.MailboxUtil;
import com.fsck.k9.mail.Address;
import com.fsck.k9.mail.Flag;
import com.fsck.k9.mail.internet.MimeMultipart;
import com.fsck.k9.mail.internet.TextBody;
import com.jallaza.email.ui.maillist.MailListActivity;
import com.jallaza.email.ui.sendmail.SendEmailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older mail module's way in leads to the running mailbox; its detail screen answers a
 * stored mail in the running composer; its search and attachment rules.
 */
@RunWith(RobolectricTestRunner.class)
public class OldMailEntryTest {

    @Test
    public void olderEntryOpensTheMailbox() {
        MailTestSupport.signInZhangSan();
        // A bare platform Activity, built and resumed by Robolectric, acts as the host screen; its
        // shadow records whatever tryEnter starts.
        android.app.Activity workbench = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        MailboxEntry.tryEnter(workbench);
        // getNextStartedActivity pops the recorded intent; the mailbox screen itself is not
        // created here.
        Intent intent = shadowOf(workbench).getNextStartedActivity();
        assertEquals(MailListActivity.class.getName(), intent.getComponent().getClassName());
        // Besides navigating, tryEnter must leave in the static receiveUrl the host the test mail
        // server listens on.
        assertEquals("127.0.0.1", MailboxEntry.receiveUrl);
        // the stand-in mail server is no partner mailbox
        assertFalse(MailboxUtil.getMailboxAddressStatus());
    }

    @Test
    public void olderDetailRepliesInTheRunningComposer() throws Exception {
        MailTestSupport.signInZhangSan();
        Account account = Preferences.getCurrentAccount();
        // The message with uid m-1 is built in memory and appended to the account's auto-expand
        // folder, so the detail screen loads it through the local store like a synced mail.
        LocalMessage mail = new LocalMessage("m-1");
        mail.setHeaders(new Address[]{new Address(MailTestSupport.LISI, "Li Si")},
                new Address[]{new Address(MailTestSupport.ZHANGSAN, "Zhang San")}, new Address[0], new Address[0],
                "Budget 2027", new Date());
        mail.setBody(new TextBody("Please review."), "text/plain");
        // Flagged as fully downloaded, so the stored text body counts as complete.
        mail.setFlag(Flag.X_DOWNLOADED_FULL, true);
        LocalStore.getInstance(account).getFolder(account.getAutoExpandFolderName()).appendMessage(mail);

        // The extra under INTENT_SEARCH_MAIL opens the detail as it is opened from search results;
        // the message reference names the account, folder and uid.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class)
                .putExtra("message", mail.makeMessageReference())
                .putExtra(SearchEmailActivity.INTENT_SEARCH_MAIL, true);
        ContentActivity detail = MailTestSupport.start(ContentActivity.class, open);
        TextView subject = detail.findViewById(R.id.subject);
        // Loading is asynchronous, so the looper is pumped until the subject view shows the stored
        // subject before reply is pressed.
        MailTestSupport.waitUntil(() -> "Budget 2027".equals(subject.getText().toString()));

        detail.findViewById(R.id.reply).performClick();
        Intent reply = shadowOf(detail).getNextStartedActivity();
        assertEquals(SendMailActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals(SendMailActivity.ACTION_REPLY, reply.getAction());
        // The old composer does not edit the mail itself: started with the reply intent, it starts
        // SendEmailActivity with the quoted text and finishes, as the next three assertions check.
        SendMailActivity composer = MailTestSupport.start(SendMailActivity.class, reply);
        Intent compose = shadowOf(composer).getNextStartedActivity();
        assertEquals(SendEmailActivity.class.getName(), compose.getComponent().getClassName());
        // The original line must appear prefixed with "> ", the plain-text quote marker.
        assertTrue(compose.getStringExtra(SendEmailActivity.MESSAGE_CONTENT).contains("> Please review."));
        assertTrue(composer.isFinishing());
        // finishAll closes the screens this test started, since this class has no @After.
        MailTestSupport.finishAll();
    }

    @Test
    public void olderSearchMatchesByTheChosenField() {
        MailTestSupport.signInZhangSan();
        MatrixCursor mailbox = new MatrixCursor(new String[]{"id", "uid", "internal_date", "subject", "date",
                "sender_list", "to_list", "cc_list", "read", "flagged", "answered", "forwarded", "attachment_count",
                "folder_id", "preview_type", "preview", "root", "account_uuid", "name", "thread_count", "_id"});
        // Sender and recipient lists are stored as address;name strings. Row 1 goes from lisi to
        // zhangsan, row 2 from an outside sender to lisi, and row 3 has a null sender and an empty
        // recipient list.
        mailbox.addRow(row(1, "Budget 2027", "lisi@jallaza.com;Li Si", "zhangsan@jallaza.com;Zhang San"));
        mailbox.addRow(row(2, "Lunch", "wangwu@corp.example;Wang Wu", "lisi@jallaza.com;Li Si"));
        mailbox.addRow(row(3, "Draft", null, ""));
        // getAdapter binds the cursor that the later searchEmail calls filter.
        SearchEmailCase search = new SearchEmailCase(RuntimeEnvironment.getApplication(), false);
        search.getAdapter(mailbox);

        // With no field chosen, both senders and recipients are searched: "lisi" hits row 1 by
        // sender and row 2 by recipient, giving 2.
        search.searchEmail("lisi");
        assertEquals(2, search.getCount());
        // a mail matching as both sender and recipient is listed once
        search.searchEmail("jallaza");
        // The domain term occurs in both lists of row 1 and in the recipient list of row 2, so the
        // count is 2 rows, not 3 hits.
        assertEquals(2, search.getCount());

        // SEARCH_RECIPIENT narrows matching to to_list, so "lisi" now finds only row 2, whose uid
        // is "2".
        search.setSearchFlag(SearchEmailActivity.SEARCH_RECIPIENT);
        search.searchEmail("lisi");
        assertEquals(1, search.getCount());
        assertEquals("2", search.getReferenceForPosition(0).getUid());

        search.setSearchFlag(SearchEmailActivity.SEARCH_SUBJECT);
        // The lower-case "budget" still finds the capitalised subject of row 1, so subject
        // matching ignores case.
        search.searchEmail("budget");
        assertEquals(1, search.getCount());
        assertEquals("1", search.getReferenceForPosition(0).getUid());
        // The reference's folder name comes from the cursor's name column, which row() fills with
        // INBOX.
        assertEquals("INBOX", search.getReferenceForPosition(0).getFolderName());

        // a stored mail without a sender still gets its row
        search.setDefaultData();
        // Position 2 is row 3, so getView must inflate and bind a row whose sender_list is null.
        assertNotNull(search.getAdapter(mailbox).getView(2, null, new android.widget.FrameLayout(RuntimeEnvironment.getApplication())));
    }

    /**
     * Builds one row in the 21-column order declared above. uid, root and _id derive from id, both
     * dates are a fixed base plus id, and the preview repeats the subject. For id 2 that gives uid
     * "2", root 2 and _id 2.
     */
    private static Object[] row(int id, String subject, String from, String to) {
        return new Object[]{id, String.valueOf(id), 1700000000000L + id, subject, 1700000000000L + id, from, to, "",
                0, 0, 0, 0, 0, 1, "text", subject, id, "uuid", "INBOX", 1, id};
    }

    @Test
    public void onlyFilesOfTheMixedPartAreShownAsAttachments() {
        // The report goes into a multipart/mixed part and the logo into a multipart/related one,
        // and the list also holds a null entry.
        MimeMultipart mixed = new MimeMultipart("multipart/mixed");
        LocalBodyPart report = new LocalBodyPart(new TextBody("%PDF"), "application/pdf", "report.pdf", 4);
        mixed.addBodyPart(report);
        MimeMultipart related = new MimeMultipart("multipart/related");
        LocalBodyPart logo = new LocalBodyPart(new TextBody("PNG"), "image/png", "logo.png", 3);
        related.addBodyPart(logo);
        List<AttachmentViewInfo> attachments = new ArrayList<>(Arrays.asList(
                new AttachmentViewInfo("application/pdf", "report.pdf", 4, report),
                new AttachmentViewInfo("image/png", "logo.png", 3, logo),
                null));

        // deleteInvalidAttachments edits the list in place, which is why the entries are copied
        // into a mutable ArrayList instead of the fixed-size Arrays.asList view.
        AttachmentsUtil.deleteInvalidAttachments(attachments);

        // Both the null entry and the logo from the related part are removed, leaving only the
        // report.
        assertEquals(1, attachments.size());
        assertEquals("report.pdf", attachments.get(0).displayName);
    }
}
