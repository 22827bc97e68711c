/*
 * Drives the newer composer end to end against the test mail gateway. It covers replying to a
 * stored mail, saving a new mail as a draft and sending it from the drafts, and prefilling a new
 * mail with the saved signature. Sending takes two steps: the send button starts it, then
 * pageReportsItsHtml acts as the compose page's script by handing the WebView's HTML to the
 * registered JavaScript bridge, after which the activity finishes. Delivery is checked on the
 * server through MailTestSupport folder listings and mail reads, keyed by the per-user strings
 * below.
 */
package com.jallaza.email;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.jallaza.email.data.bean.JavaScriptLocalBean;
import com.jallaza.email.ui.content.ContentEmailActivity;
import com.jallaza.email.ui.sendmail.SendEmailActivity;
import com.jallaza.email.view.MessageContainerView;
import com.jallaza.email.view.RecipientSelectView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reply, save a draft, send it; the mail reaches the recipient's inbox and the sent folder. */
@RunWith(RobolectricTestRunner.class)
public class SendEmailTest {
    /**
     * These key each user's mailbox in folderMail and gateway calls; they differ from
     * MailTestSupport.LISI, which is used as a mail address.
     */
    private static final String ZHANGSAN = "tok-zhangsan-7f3a";
    private static final String LISI = "tok-lisi-21c9";

    @Before
    public void setUp() {
        MailTestSupport.signInZhangSan();
    }

    @After
    public void tearDown() {
        MailTestSupport.finishAll();
    }

    /**
     * Starts the composer and lets it run 300 ms, so its initial loading settles before fields are
     * read.
     */
    private static SendEmailActivity compose(Intent intent) throws Exception {
        SendEmailActivity activity = MailTestSupport.start(SendEmailActivity.class, intent);
        MailTestSupport.settle(300);
        return activity;
    }

    /** What the compose page's script does on send: hand the edited page's HTML to the app. */
    private static void pageReportsItsHtml(SendEmailActivity activity) throws Exception {
        // The page's WebView lives in the first MessageContainerView, which is added only after
        // content loads, hence the wait.
        LinearLayout containers = activity.findViewById(R.id.message_containers);
        MailTestSupport.waitUntil(() -> containers.getChildCount() > 0);
        WebView page = ((MessageContainerView) containers.getChildAt(0)).getMessageContentView();
        // The shadow returns the object registered under JAVASCRIPT_INTERFACE; the assertion stops
        // the test if no bridge was registered.
        JavaScriptLocalBean bean = (JavaScriptLocalBean) shadowOf(page).getJavascriptInterface(MessageContainerView.JAVASCRIPT_INTERFACE);
        assertNotNull(bean);
        // The HTML handed over is the last data loaded into the WebView, wrapped in head and body
        // tags.
        bean.showSource("<head></head><body>" + shadowOf(page).getLastLoadDataWithBaseURL().data + "</body>");
    }

    @Test
    public void replyReachesTheSendersInbox() throws Exception {
        ContentEmailActivity mail = ContentEmailTest.openMail("Quarterly report");
        mail.findViewById(R.id.reply).performClick();
        Intent intent = shadowOf(mail).getNextStartedActivity();
        assertEquals(SendEmailActivity.class.getName(), intent.getComponent().getClassName());
        SendEmailActivity activity = compose(intent);
        RecipientSelectView to = activity.findViewById(R.id.edit_recipients);
        // The reply prefills the original sender as its single recipient, and the fill is
        // asynchronous, hence the wait.
        MailTestSupport.waitUntil(() -> to.getObjects().size() == 1);
        assertEquals(MailTestSupport.LISI, to.getObjects().get(0).getAddress().getAddress());

        EditText body = activity.findViewById(R.id.message_content);
        // Prepends the new text to the quoted original already in the field, so the reply line
        // comes before the quote.
        body.setText("Thanks, received." + body.getText());
        // This starts the send, which completes only after the page reports its HTML on the next
        // line.
        activity.findViewById(R.id.right_text).performClick();
        pageReportsItsHtml(activity);
        MailTestSupport.waitUntil(activity::isFinishing);

        // Folder "0" of the recipient's mailbox is searched for the subject.
        JsonObject received = ContentEmailTest.find(MailTestSupport.folderMail(LISI, "0"), "Fwd:Quarterly report");
        assertNotNull(received);
        String html = MailTestSupport.gateway(LISI, "POST", "emails/id", "{\"data\":{\"Id\":\"" + received.get("Id").getAsString() + "\"}}")
                .getAsJsonObject("data").getAsJsonObject("Body").get("Text").getAsString();
        // The new text must precede the first blockquote, and passing html as the message shows
        // the whole page when the check fails.
        assertTrue(html, html.indexOf("Thanks, received.") < html.indexOf("<blockquote"));
        assertTrue(html, html.contains("the quarterly report is attached"));
        // A copy must also land in the sender's sent folder.
        assertNotNull(ContentEmailTest.find(MailTestSupport.folderMail(ZHANGSAN, "zhangsan-sent"), "Fwd:Quarterly report"));
    }

    @Test
    public void newMailSavedAsDraftIsSentFromTheDrafts() throws Exception {
        // nanoTime makes the subject unique, so mails left over from earlier runs cannot match.
        String subject = "Plan " + System.nanoTime();
        SendEmailActivity activity = compose(new Intent(RuntimeEnvironment.getApplication(), SendEmailActivity.class).putExtra("type", 111));
        RecipientSelectView to = activity.findViewById(R.id.edit_recipients);
        // Typing the address and calling performCompletion turns it into a recipient token.
        to.setText(MailTestSupport.LISI);
        to.performCompletion();
        ((EditText) activity.findViewById(R.id.edit_subject)).setText(subject);
        ((EditText) activity.findViewById(R.id.message_content)).setText("See you at ten.");

        // Pressing back with content shows a sheet of choices; its first row is clicked, and the
        // activity then finishes with the draft stored on the server.
        activity.onBackPressed();
        MailTestSupport.settle(200);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((ViewGroup) sheet.findViewById(com.jallaza.oaapp.R.id.common_dialog_sheet_container)).getChildAt(0).performClick();
        MailTestSupport.waitUntil(activity::isFinishing);
        JsonObject draft = ContentEmailTest.find(MailTestSupport.folderMail(ZHANGSAN, "zhangsan-drafts"), subject);
        assertNotNull(draft);

        // the draft row opens the draft in the editor; sending it delivers it
        SendEmailActivity editor = compose(new Intent(RuntimeEnvironment.getApplication(), SendEmailActivity.class)
                .putExtra("type", 555).putExtra("messageId", draft.get("Id").getAsString()));
        // The draft's recipient is restored asynchronously, so the wait comes before sending.
        RecipientSelectView draftTo = editor.findViewById(R.id.edit_recipients);
        MailTestSupport.waitUntil(() -> draftTo.getObjects().size() == 1);
        editor.findViewById(R.id.right_text).performClick();
        pageReportsItsHtml(editor);
        MailTestSupport.waitUntil(editor::isFinishing);

        JsonObject received = ContentEmailTest.find(MailTestSupport.folderMail(LISI, "0"), subject);
        assertNotNull(received);
        // The sender name comes from the signed-in account, not from anything typed in the
        // composer.
        assertEquals("Zhang San", received.getAsJsonObject("From").get("Name").getAsString());
        // Once sent, the draft must be gone from the drafts folder.
        assertEquals(null, ContentEmailTest.find(MailTestSupport.folderMail(ZHANGSAN, "zhangsan-drafts"), subject));
    }

    @Test
    public void newMailIsSignedWithTheSavedSignature() throws Exception {
        // SignActivity is started without an intent and first stores the signature that the
        // composer later reads.
        com.jallaza.email.ui.sign.SignActivity sign = MailTestSupport.start(com.jallaza.email.ui.sign.SignActivity.class, null);
        ((EditText) sign.findViewById(R.id.content)).setText("Zhang San\nIT Department");
        sign.findViewById(R.id.sign_save).performClick();

        SendEmailActivity activity = compose(new Intent(RuntimeEnvironment.getApplication(), SendEmailActivity.class).putExtra("type", 111));
        // A new mail body starts with three empty lines, followed by the saved signature.
        assertEquals("\n\n\nZhang San\nIT Department", ((EditText) activity.findViewById(R.id.message_content)).getText().toString());
    }
}
