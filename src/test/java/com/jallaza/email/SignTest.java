/*
 * Opens the signature screen from the mailbox's navigation drawer, saves a text and checks that a
 * fresh signature screen shows it again. findRow measures and lays out the drawer's RecyclerView
 * by hand, so its rows exist as child views. It then picks the row whose drawer name matches the
 * label.
 */
package com.jallaza.email;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.jallaza.email.ui.maillist.MailListActivity;
import com.jallaza.email.ui.sign.SignActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The signature, opened from the mailbox's folder drawer, is kept. */
@RunWith(RobolectricTestRunner.class)
public class SignTest {

    @Before
    public void setUp() {
        MailTestSupport.signInZhangSan();
    }

    @After
    public void tearDown() {
        MailTestSupport.finishAll();
    }

    /**
     * Measure and layout run on every call, so rows bound since the last pass become children; the
     * tall 5000 px layout lets rows further down be placed too. Returns null when no row matches,
     * which keeps the wait polling.
     */
    private static android.view.View findRow(RecyclerView list, String text) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View row = list.getChildAt(i);
            TextView name = row.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_name);
            // Rows without a name view are skipped, and contentEquals compares directly against
            // the CharSequence.
            if (name != null && text.contentEquals(name.getText())) return row;
        }
        return null;
    }

    @Test
    public void signatureFromTheDrawerIsKept() throws Exception {
        // the signature entry of the mailbox's folder drawer
        MailListActivity mailbox = MailListTest.openMailbox();
        RecyclerView drawer = mailbox.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view);
        String label = mailbox.getString(R.string.email_sign);
        // The drawer fills asynchronously, so polling continues until the labelled row exists.
        MailTestSupport.waitUntil(() -> findRow(drawer, label) != null);
        findRow(drawer, label).performClick();
        Intent intent = shadowOf(mailbox).getNextStartedActivity();
        assertEquals(SignActivity.class.getName(), intent.getComponent().getClassName());

        SignActivity sign = MailTestSupport.start(SignActivity.class, intent);
        ((EditText) sign.findViewById(R.id.content)).setText("Zhang San\nIT Department");
        sign.findViewById(R.id.sign_save).performClick();
        // Saving must close the screen at once.
        assertTrue(sign.isFinishing());

        // A new instance started without an intent must show the stored text, so it was persisted
        // and not merely held by the first instance.
        SignActivity again = MailTestSupport.start(SignActivity.class, null);
        assertEquals("Zhang San\nIT Department", ((EditText) again.findViewById(R.id.content)).getText().toString());
    }
}
