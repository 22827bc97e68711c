/*
 * Robolectric tests of the pieces the compose screen relies on. One test checks how
 * SendEmailUserCase.assembleEmailData builds the body for each mail type and returns null when
 * nobody is signed in. Another checks that RecipientSelectView turns only typed addresses into
 * tokens. The last checks that the draft HTML wrapper can be added and removed. setUp signs in
 * first, because the sender and the null case both depend on the stored login.
 */
package com.jallaza.email;

import com.briroza.platform.common.helper.CommonHelper;
import com.jallaza.email.data.vo.EmailAddressVO;
import com.jallaza.email.http.bean.response.BodyBean;
import com.jallaza.email.http.bean.response.EmailItemBean;
import com.jallaza.email.ui.sendmail.SendEmailUserCase;
import com.jallaza.email.util.ContentMessageHelper;
import com.jallaza.email.view.RecipientSelectView;
import com.jallaza.email.data.bean.Recipient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Rules the compose screen rests on: quoting, recipient parsing, the draft wrapper. */
@RunWith(RobolectricTestRunner.class)
public class MailRulesTest {

    @Before
    public void setUp() {
        MailTestSupport.signInZhangSan();
    }

    /**
     * A bare bean with an id and an empty body, which assembleEmailData fills in.
     */
    private EmailItemBean draft() {
        EmailItemBean item = new EmailItemBean();
        item.setId("draft-1");
        item.setBody(new BodyBean());
        return item;
    }

    @Test
    public void replyAndForwardQuoteTheOriginalBelowTheNewText() {
        SendEmailUserCase userCase = new SendEmailUserCase();
        List<EmailAddressVO> to = Collections.singletonList(new EmailAddressVO("Li Si", MailTestSupport.LISI));
        String original = "<head></head><body><p>Report &amp; figures <img src=\"cid:att-1\"></p></body>";
        // Types 222, 333 and 444 all quote the original below the typed text.
        for (int type : new int[]{222, 333, 444}) {
            EmailItemBean item = userCase.assembleEmailData(type, "Re", original, "Thanks <b>\nOK", draft(), to, new ArrayList<>());
            String body = item.getBody().getText();
            // The typed text is escaped, so "Thanks <b>\nOK" must appear as "Thanks &lt;b&gt;<br
            // />OK".
            int typed = body.indexOf("Thanks &lt;b&gt;<br />OK");
            int quote = body.indexOf("<blockquote");
            // The body is passed as the failure message so a failed run shows the whole HTML; the
            // typed text must come after the body tag and before the quote.
            assertTrue(body, typed > body.indexOf("<body>") && quote > typed);
            // the quoted original keeps its text; cid: sources and &amp; escapes are undone
            assertTrue(body, body.contains("Report & figures <img src=\"att-1\"></p></blockquote></body>"));
            assertEquals(MailTestSupport.ZHANGSAN, item.getSender().getAddress());
        }
        // a new mail carries only the typed text; a draft only the edited original
        assertEquals("Hi<br />there", userCase.assembleEmailData(111, "S", "", "Hi\r\nthere", draft(), to, new ArrayList<>()).getBody().getText());
        // Type 555 ignores the typed text and returns the original with its cid: prefix removed.
        assertEquals("<p><img src=\"x.png\"></p>", userCase.assembleEmailData(555, "S", "<p><img src=\"cid:x.png\"></p>", "ignored", draft(), to, new ArrayList<>()).getBody().getText());
        // nobody signed in: nothing is assembled
        CommonHelper.clearLoginConfig();
        // With the login cleared, assembleEmailData returns null.
        assertNull(userCase.assembleEmailData(111, "S", "", "x", draft(), to, new ArrayList<>()));
    }

    @Test
    public void typedRecipientsBecomeTokensOnlyWhenTheyAreAddresses() {
        RecipientSelectView view = new RecipientSelectView(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        view.setText("li.si@standin.local");
        // Completing a valid address turns it into one token and adds a ", " separator after it.
        view.performCompletion();
        List<Recipient> tokens = view.getObjects();
        assertEquals(1, tokens.size());
        assertEquals("li.si@standin.local", tokens.get(0).getAddress().getAddress());
        assertTrue(view.getText().toString().endsWith(", "));

        // Text with a space before the @ stays as uncompleted text, and completing it adds no
        // token.
        view.append("not an address@");
        assertTrue(view.hasUncompletedText());
        view.performCompletion();
        assertEquals(1, view.getObjects().size());

        view.removeObject(tokens.get(0));
        assertTrue(view.getObjects().isEmpty());
    }

    @Test
    public void draftHtmlWrapperRoundTrips() {
        String html = "<p>Hello<br>world</p>";
        // Unwrapping must give back the original HTML whether or not it was wrapped first.
        String wrapped = ContentMessageHelper.buildDraftHtml(html);
        assertTrue(wrapped.startsWith("<html contentEditable='plaintext-only'>"));
        assertEquals(html, ContentMessageHelper.subDraftHtml(wrapped));
        assertEquals(html, ContentMessageHelper.subDraftHtml(html));
    }
}
