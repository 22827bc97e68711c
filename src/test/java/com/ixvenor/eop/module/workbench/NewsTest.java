/*
 * Opens NewsActivity through its static starters and checks the lists it loads from the news
 * service. Each test starts from a bare Activity, takes the intent the starter fires and replays
 * it into a built NewsActivity, so the category extras travel as in the app. The news test waits
 * for rows, checks one item's title and read count, taps it and expects a NewDetailActivity intent
 * carrying the item's html and id, plus exactly one read recorded on the server for that item. The
 * announcement test checks a three-entry list and a pager with two tabs.
 */
package com.ixvenor.eop.module.workbench;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.briroza.platform.framework.view.pulltorefresh.PullToRefreshListView;
import com.ixvenor.eop.module.workbench.activity.NewDetailActivity;
import com.ixvenor.eop.module.workbench.activity.NewsActivity;
import com.ixvenor.eop.module.workbench.model.NewBean;
import com.jallaza.oaapp.R;
import com.standin.server.WorkbenchRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** News, announcements and recruitment lists come from the news service; an item opens its detail and counts a read. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * setup() runs the activity through create, start, resume and visible, so the list request is
     * already sent when this returns.
     */
    private static NewsActivity open(Intent intent) {
        return Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
    }

    /**
     * The pull-to-refresh widget wraps a plain ListView; adapter reads and item clicks go through
     * that inner view.
     */
    private static ListView list(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.listview)).getRefreshableView();
    }

    @Test
    public void newsListPagesAndOpensADetail() throws Exception {
        WorkbenchSupport.signInZhangSan();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The starter needs a context to start from; the bare activity only serves as the launcher
        // whose next started intent is captured below.
        NewsActivity.startNews(home);
        NewsActivity news = open(shadowOf(home).getNextStartedActivity());
        ListView list = list(news);
        // Rows arrive asynchronously after the request, so the test polls until the adapter holds
        // at least four entries.
        WorkbenchSupport.waitUntil(() -> list.getAdapter().getCount() >= 4);
        ListAdapter adapter = list.getAdapter();
        assertEquals("Stand-in Motors opens its new plant", ((NewBean) adapter.getItem(1)).getTitle());
        assertEquals("12", ((NewBean) adapter.getItem(1)).getReadCount());

        // Position 1 is the same index read through getItem(1) above, so the click targets the row
        // whose title and read count were checked.
        list.performItemClick(list, 1, 1);
        // The detail starts after an asynchronous step; peek leaves the intent in place so
        // getNextStartedActivity below can still take it.
        WorkbenchSupport.waitUntil(() -> shadowOf(news).peekNextStartedActivity() != null);
        Intent detail = shadowOf(news).getNextStartedActivity();
        assertEquals(NewDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("<p>The new plant starts building cars this week.</p>", detail.getStringExtra("html"));
        assertEquals("n1", detail.getStringExtra("id"));
        // The read is counted by a separate request; the server's hit count for category "News"
        // and id "n1" must reach exactly one, so a double count fails.
        WorkbenchSupport.waitUntil(() -> WorkbenchRoutes.hitsAdded("News", "n1") == 1);
        // The detail screen must also build from the captured intent without throwing.
        assertNotNull(Robolectric.buildActivity(NewDetailActivity.class, detail).setup().get());
    }

    @Test
    public void announcementsShowTwoTabsOfTheirLists() throws Exception {
        WorkbenchSupport.signInZhangSan();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        NewsActivity.startAnnouncement(home);
        NewsActivity news = open(shadowOf(home).getNextStartedActivity());
        ListView list = list(news);
        // Exactly three entries, unlike the news test's lower bound.
        WorkbenchSupport.waitUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("Office move of the IT department", ((NewBean) list.getAdapter().getItem(1)).getTitle());
        android.support.v4.view.ViewPager pager = news.findViewById(R.id.viewpager);
        // Two tabs, the second titled with the personnel string resource.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(news.getString(R.string.personnel), pager.getAdapter().getPageTitle(1));
    }
}
