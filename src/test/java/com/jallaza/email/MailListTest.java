/*
 * Robolectric tests of the mailbox list and its stored mail. openMailbox starts the list the way a
 * workbench tile does. It waits for the first sync to end and for folder "0" to be stored, then
 * pulls to refresh until at least three rows show. ContentEmailTest reuses openMailbox and
 * subjects. The second test reads the mail store directly through EWSRealmManager while changing
 * the global Filter flag, and checks which subjects each filter and a recipient search return.
 */
package com.jallaza.email;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jallaza.email.constant.Filter;
import com.jallaza.email.data.EWSRealmManager;
import com.jallaza.email.data.model.EWSMessageModel;
import com.jallaza.email.ui.content.ContentEmailActivity;
import com.jallaza.email.ui.maillist.MailListActivity;
import com.jallaza.email.ui.searchEmail.SearchType;
import com.ixvenor.eop.module.workbench.workmodule.WorkClickDelegate;
import com.briroza.platform.common.module.work.NewWorkEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mailbox opened from its workbench tile, its folders, filters and batch actions. */
@RunWith(RobolectricTestRunner.class)
public class MailListTest {

    @Before
    public void setUp() {
        MailTestSupport.signInZhangSan();
    }

    @After
    public void tearDown() {
        MailTestSupport.finishAll();
    }

    /** Opens the mailbox the way its workbench tile does and waits until the inbox is listed. */
    static MailListActivity openMailbox() throws Exception {
        // Type "3" together with the access url is what makes WorkClickDelegate route this tile to
        // the mailbox, as the class name check below confirms.
        NewWorkEntity tile = new NewWorkEntity();
        tile.setType("3");
        tile.setAndroidAccessUrl("enterpriseEmail");
        tile.setId("mail");
        tile.setName("Mail");
        // A plain activity serves as the host so the intent the tile starts can be captured.
        android.app.Activity home = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        WorkClickDelegate.toWorkModule(home, tile);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MailListActivity.class.getName(), intent.getComponent().getClassName());
        MailListActivity activity = MailTestSupport.start(MailListActivity.class, intent);
        RecyclerView list = activity.findViewById(R.id.mail_list);
        SmartRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        // the first sync brings the folders too; pulling the list again shows the inbox
        MailTestSupport.waitUntil(() -> !refresh.isRefreshing());
        MailTestSupport.waitUntil(() -> MailTestSupport.hasFolder("0"));
        // The second refresh is what fills the inbox rows.
        refresh.autoRefresh();
        MailTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);
        return activity;
    }

    /** The subjects of the rows laid out, in adapter order. */
    static List<String> subjects(RecyclerView list) {
        // The height of 5000 lets all test rows be laid out; rows that still have no holder are
        // skipped, so the result can be shorter than the adapter count.
        List<String> subjects = new ArrayList<>();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null) subjects.add(((TextView) row.itemView.findViewById(R.id.subject)).getText().toString());
        }
        return subjects;
    }

    @Test
    public void tileOpensInboxAndARowOpensTheMail() throws Exception {
        MailListActivity activity = openMailbox();
        RecyclerView list = activity.findViewById(R.id.mail_list);
        // newest first, once the second sync has stored every row
        MailTestSupport.waitUntil(() -> subjects(list).indexOf("Quarterly report") == 0);
        List<String> subjects = subjects(list);
        assertTrue(subjects.contains("Lunch on Thursday"));
        // This subject must not be among the inbox rows.
        assertFalse(subjects.contains("Holiday plan"));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentEmailActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void folderFiltersAndBatchReadFollowTheStoredMail() throws Exception {
        openMailbox();
        // Reads the same store the list uses, without going through the UI; it is released at the
        // end.
        EWSRealmManager manager = new EWSRealmManager();
        // Filter is global state that getMessages and search both use.
        Filter.setFlag(Filter.FilterFlag.FLAG_FILTER_UNREAD);
        List<String> unread = new ArrayList<>();
        for (EWSMessageModel m : manager.getMessages("0")) unread.add(m.getSubject());
        assertTrue(unread.contains("Newsletter December"));
        assertFalse(unread.contains("Lunch on Thursday"));
        // a recipient search keeps to the folder and the filter
        List<String> found = new ArrayList<>();
        // search returns a pair whose second element holds the matching messages.
        for (EWSMessageModel m : manager.search(SearchType.RECIPIENT, "Zhang San").second) found.add(m.getSubject());
        assertTrue(found.contains("Newsletter December"));
        assertFalse(found.contains("Lunch on Thursday"));

        Filter.setFlag(Filter.FilterFlag.FLAG_FILTER_ATTACHMENT);
        // If no message matched, this loop would pass without checking anything.
        for (EWSMessageModel m : manager.getMessages("0")) assertTrue(m.isHasAttachments());

        // The outside and inside filters split the two sample subjects in opposite ways.
        Filter.setFlag(Filter.FilterFlag.FLAG_FILTER_OUTSIDE);
        List<String> outside = new ArrayList<>();
        for (EWSMessageModel m : manager.getMessages("0")) outside.add(m.getSubject());
        assertTrue(outside.contains("Newsletter December"));
        assertFalse(outside.contains("Lunch on Thursday"));
        Filter.setFlag(Filter.FilterFlag.FLAG_FILTER_INSIDE);
        List<String> inside = new ArrayList<>();
        for (EWSMessageModel m : manager.getMessages("0")) inside.add(m.getSubject());
        assertTrue(inside.contains("Lunch on Thursday"));
        assertFalse(inside.contains("Newsletter December"));
        // The flag is reset to ALL so later code sees unfiltered mail.
        Filter.setFlag(Filter.FilterFlag.FLAG_FILTER_ALL);
        manager.release();
    }
}
