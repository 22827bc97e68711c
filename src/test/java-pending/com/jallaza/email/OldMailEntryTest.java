package com.jallaza.email;

import android.content.Intent;

import com.briroza.platform.mail.controller.MailboxEntry;
import com.briroza.platform.mail.util.MailboxUtil;
import com.jallaza.email.ui.maillist.MailListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** E6: the older mail module's way in leads to the running mailbox; its host check follows the mail server. */
@RunWith(RobolectricTestRunner.class)
public class OldMailEntryTest {

    @Test
    public void olderEntryOpensTheMailbox() {
        MailTestSupport.signInZhangSan();
        android.app.Activity workbench = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        MailboxEntry.tryEnter(workbench);
        Intent intent = shadowOf(workbench).getNextStartedActivity();
        assertEquals(MailListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("127.0.0.1", MailboxEntry.receiveUrl);
        // the stand-in mail server is no partner mailbox
        assertFalse(MailboxUtil.getMailboxAddressStatus());
    }
}
