/*
 * Runs MainActivity, switches to the find tab through its radio group, and inspects the
 * FindFragment page. findTab searches the fragment manager for that fragment and fails the test if
 * there is none. The tests cover blocks loaded from the server, the empty page when the login has
 * no community, and a second start that still shows the cached blocks when the community server
 * can't be reached.
 */
package com.ixvenor.eop.module.find;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briroza.platform.common.constants.ServerConfig;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.ixvenor.eop.activity.MainActivity;
import com.ixvenor.eop.module.find.fragment.FindFragment;
import com.ixvenor.eop.module.find.util.CommunityHelper;
import com.ixvenor.eop.module.mine.MineTestSupport;
import com.ixvenor.eop.view.widget.MyRadioGroups;
import com.jallaza.oaapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The find tab of the main screen shows the community's blocks from the server. */
@RunWith(RobolectricTestRunner.class)
public class FindTabTest {

    @Before
    public void setUp() {
        MineTestSupport.signInZhangSan();
    }

    /**
     * The tab is found by its type rather than by tag or index, so the lookup works wherever
     * MainActivity added it.
     */
    static FindFragment findTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FindFragment) return (FindFragment) f;
        }
        throw new AssertionError("no find tab");
    }

    @Test
    public void findTabShowsTheBlocksOfTheServer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyRadioGroups tabs = main.findViewById(R.id.main_radios);
        tabs.getFindIcon().performClick();
        View page = findTab(main).getView();
        ViewGroup dynamic = page.findViewById(R.id.dt_scro);
        // Four child views in dt_scro means the blocks have loaded and been drawn.
        MineTestSupport.waitUntil(() -> dynamic.getChildCount() == 4);
        TextView cover = page.findViewById(R.id.find_hd_tv);
        // two of the three activities of the data are open
        assertEquals("Now 2 activities open", cover.getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.find_tab_lt).getVisibility());
        // The find list holds five entries, more than the four blocks drawn.
        assertEquals(5, CommunityHelper.getmFindList().size());
    }

    @Test
    public void withoutCommunityTheTabStaysEmpty() {
        // The flag is stored before MainActivity is built, so the tab sees it when the screen is
        // created.
        MFSPHelper.setBoolean("hasCommunity", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MyRadioGroups) main.findViewById(R.id.main_radios)).getFindIcon().performClick();
        View page = findTab(main).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.find_empty).getVisibility());
    }

    @Test
    public void aFailedLoadKeepsTheCachedBlocks() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MyRadioGroups) main.findViewById(R.id.main_radios)).getFindIcon().performClick();
        View page = findTab(main).getView();
        MineTestSupport.waitUntil(() -> ((ViewGroup) page.findViewById(R.id.dt_scro)).getChildCount() == 4);
        // a second start with an unreachable community server shows the saved blocks at once
        ServerConfig.setCommunityUrl("http://127.0.0.1:9/");
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MyRadioGroups) again.findViewById(R.id.main_radios)).getFindIcon().performClick();
        View page2 = findTab(again).getView();
        // There is no wait here: the blocks must be present at once, so they come from the stored
        // copy rather than the network.
        assertTrue(((ViewGroup) page2.findViewById(R.id.dt_scro)).getChildCount() == 4);
        assertEquals(View.VISIBLE, page2.findViewById(R.id.find_scroll).getVisibility());
    }
}
