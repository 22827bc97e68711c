/*
 * Checks the main screen reached from the launcher with a saved login, using the local server.
 * Before each test the server is started, any cached login is cleared and a user login is saved.
 * The splash is then built, and the MainActivity intent it starts is used to set up the activity
 * kept in controller and main. Some tests use that activity; others change stored preferences such
 * as the tab theme and build a fresh MainActivity. showsText searches a view tree for a visible
 * text.
 */
package com.ixvenor.eop.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briroza.platform.framework.helper.MFSPHelper;
import com.ixvenor.eop.login.Splash2Activity;
import com.ixvenor.eop.login.SplashService;
import com.ixvenor.eop.view.widget.MyRadioGroups;
import com.jallaza.oaapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static com.ixvenor.eop.ShellTestSupport.nextStarted;
import static com.ixvenor.eop.ShellTestSupport.saveZhangSan;
import static com.ixvenor.eop.ShellTestSupport.startServer;
import static com.ixvenor.eop.ShellTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen reached from the launcher with a saved login. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        startServer();
        saveZhangSan();
        // Built without an intent; nextStarted(splash, MainActivity.class) discards any other
        // screens the splash starts while it waits, for up to 30 s.
        Splash2Activity splash = Robolectric.buildActivity(Splash2Activity.class).setup().get();
        Intent toMain = nextStarted(splash, MainActivity.class);
        controller = Robolectric.buildActivity(MainActivity.class, toMain).setup();
        main = controller.get();
    }

    /**
     * Depth-first search. A TextView whose text equals the string decides the result at that node
     * through isShown(), which also needs every ancestor to be visible. Otherwise children are
     * searched in order and the first match returns true. A matching but hidden TextView returns
     * false for its node only, so a later sibling can still match.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void fiveTabsRedDotsAndBackTwiceExits() throws Exception {
        // the token login the splash started saves the server's tab theme; the main screen opened next reads it
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The splash only queued SplashService. Building it and calling startCommand runs it, so
        // the theme is fetched and stored.
        Robolectric.buildService(SplashService.class, service).create().startCommand(0, 1);
        // Ends once a non-empty THEME value has been stored by the service.
        waitUntil(() -> !MFSPHelper.getString("THEME").isEmpty());
        // A fresh MainActivity is needed because the one from setUp was built before the theme was
        // stored.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.main_viewpager);
        MyRadioGroups tabs = main.findViewById(R.id.main_radios);
        assertEquals(5, pager.getAdapter().getCount());
        // Page 2, the middle of the five, is selected on start.
        assertEquals(2, pager.getCurrentItem());

        ViewGroup bar = main.findViewById(R.id.main_bottom_ll);
        String[] names = {"消息", "通讯录", "工作台", "发现", "我的"};
        // Clicking bottom-bar child i must move the pager to page i, so bar order and page order
        // match.
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) bar.getChildAt(i).findViewById(R.id.tv_bottom)).getText().toString());
            bar.getChildAt(i).performClick();
            assertEquals(i, pager.getCurrentItem());
        }
        assertSame(bar.getChildAt(3), tabs.getFindIcon());

        // the server's to-do counts: 3 approvals light the work tab, 3 community items the find tab
        View findRed = tabs.getFindIcon().findViewById(R.id.iv_mute_red);
        // Both red dots come from counts the server returns, so the wait covers the requests that
        // load them.
        waitUntil(() -> findRed.getVisibility() == View.VISIBLE
                && main.findViewById(R.id.iv_mute_red_big).getVisibility() == View.VISIBLE);

        // The first back press must not finish the activity; a second one right after it does.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void tabsShowWhenTheThemeHasNoPictures() throws Exception {
        // Builds a theme with five entries in the reverse of the bar's order. Each entry has only
        // themeName and isOpen "0" and no picture fields. The bar must still get five children,
        // with the first tab name first.
        StringBuilder theme = new StringBuilder("{\"themeInfo\":[");
        String[] names = {"我的", "发现", "工作台", "通讯录", "消息"};
        for (int i = 0; i < names.length; i++) {
            theme.append(i == 0 ? "" : ",").append("{\"themeName\":\"").append(names[i]).append("\",\"isOpen\":\"0\"}");
        }
        MFSPHelper.setString("THEME", theme.append("]}").toString());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup bar = main.findViewById(R.id.main_bottom_ll);
        assertEquals(5, bar.getChildCount());
        assertEquals("消息", ((TextView) bar.getChildAt(0).findViewById(R.id.tv_bottom)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w400dp-h2400dp")
    public void homeTabShowsTheServersWorkbench() throws Exception {
        View home = main.findViewById(R.id.home_recycler);
        waitUntil(() -> showsText(home, "待办审批")
                && showsText(home, "New travel policy"));
    }

    @Test
    public void messagesTabOffersTheChatAppDownload() throws Exception {
        MyRadioGroups tabs = main.findViewById(R.id.main_radios);
        tabs.getConversationIcon().performClick();
        ViewPager pager = main.findViewById(R.id.main_viewpager);
        // The first page's view is reached through the adapter's item 0.
        View page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        View download = page.findViewById(R.id.download);
        assertEquals(View.VISIBLE, download.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.open).getVisibility());
        download.performClick();
        Intent web = null;
        // Drains every started activity and keeps the last ACTION_VIEW one, since other screens
        // may be started along with it.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_VIEW.equals(i.getAction())) web = i;
        }
        assertEquals(Uri.parse("https://www.sammbo.com/download.html"), web.getData());
    }

    @Test
    public void chatAppGuideShowsOnce() throws Exception {
        Intent guide = nextStarted(main, ThunbuGuideActivity.class);
        ThunbuGuideActivity screen = Robolectric.buildActivity(ThunbuGuideActivity.class, guide).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.download).getVisibility());
        screen.findViewById(R.id.guide_close).performClick();
        assertTrue(screen.isFinishing());

        // A second main screen built after the guide was closed must start no guide. The loop
        // drains all started intents, including those without a component.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next;
        while ((next = shadowOf(again).getNextStartedActivity()) != null) {
            assertFalse(ThunbuGuideActivity.class.getName().equals(
                    next.getComponent() == null ? null : next.getComponent().getClassName()));
        }
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
