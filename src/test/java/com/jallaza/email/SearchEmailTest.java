/*
 * Opens the mailbox, taps its search bar and checks that a search typed into the search screen
 * lists the matching mail first. Setup signs the user in and teardown finishes every started
 * screen, so the test starts from a fresh session.
 */
package com.jallaza.email;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.jallaza.email.ui.maillist.MailListActivity;
import com.jallaza.email.ui.searchEmail.SearchEmailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Searching the mailbox on the server. */
@RunWith(RobolectricTestRunner.class)
public class SearchEmailTest {

    @Before
    public void setUp() {
        MailTestSupport.signInZhangSan();
    }

    @After
    public void tearDown() {
        MailTestSupport.finishAll();
    }

    @Test
    public void searchFromTheMailboxFindsTheMail() throws Exception {
        MailListActivity mailbox = MailListTest.openMailbox();
        mailbox.findViewById(R.id.search_bar).performClick();
        // Tapping the bar only records an intent, so the search screen is started by hand from it.
        Intent intent = shadowOf(mailbox).getNextStartedActivity();
        assertEquals(SearchEmailActivity.class.getName(), intent.getComponent().getClassName());
        SearchEmailActivity search = MailTestSupport.start(SearchEmailActivity.class, intent);

        EditText field = search.findViewById(R.id.search_content);
        field.setText("quarterly");
        // Advances the main looper's clock by 600 ms, so work that the text change scheduled for
        // later is due before the search key is sent.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        // The list and its adapter may not exist until results arrive, hence the null checks
        // inside the condition.
        MailTestSupport.waitUntil(() -> {
            RecyclerView list = search.findViewById(R.id.search_email_list);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        RecyclerView results = search.findViewById(R.id.search_email_list);
        // The query is lower case while the expected subject is capitalised, so the first result
        // must match regardless of case.
        assertEquals("Quarterly report", MailListTest.subjects(results).get(0));
    }
}
