/*
 * Drives the push settings screen under Robolectric against the test server's routes. setUp signs
 * in, fixes the locale, launches the activity, waits until the list holds five rows, then lays the
 * list out so each row has a bound view holder. Each test clicks one row's toggle and polls until
 * the change reaches the stored switches: the server's push flag for user 91001 together with the
 * local NotificationSP flag, or, for the chat row, the IM message rule on the server.
 */
package com.ixvenor.eop.module.push;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.briroza.platform.common.constants.Global;
import com.briroza.platform.common.notification.NotificationSP;
import com.ixvenor.eop.module.mine.MineTestSupport;
import com.ixvenor.eop.module.push.activity.PushSettingActivity;
import com.jallaza.im.common.utils.UserTypeUtil;
import com.jallaza.oaapp.R;
import com.standin.server.MineRoutes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The push settings list of the server with the local chat row, and switching rows. */
@RunWith(RobolectricTestRunner.class)
public class PushSettingTest {

    private PushSettingActivity push;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        MineTestSupport.signInZhangSan();
        Global.setsLocale(Locale.SIMPLIFIED_CHINESE); // the process's language as it starts (another test may have switched it)
        push = Robolectric.buildActivity(PushSettingActivity.class, new Intent()).setup().get();
        list = push.findViewById(R.id.setting_list);
        // the chat row and the four apps of the server
        MineTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 5);
        // Without an explicit measure and layout the RecyclerView has no size and binds no view
        // holders, so row() would get null back from findViewHolderForAdapterPosition.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /**
     * Works only after setUp's layout; a position with no bound holder gives null here and a
     * NullPointerException.
     */
    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void rowsShowTheServersAppsAndSwitchThem() throws Exception {
        assertEquals("Chat messages", ((TextView) row(0).findViewById(R.id.name)).getText().toString());
        assertEquals("CPC待办", ((TextView) row(1).findViewById(R.id.name)).getText().toString());
        ToggleButton cpc = row(1).findViewById(R.id.toggle);
        assertTrue(cpc.isChecked());
        // The toggle's effect is asynchronous, so the test polls first the server's cpc flag for
        // user 91001 and then the local cpc preference, then idles the main looper so the rebound
        // row shows the new state.
        cpc.performClick();
        MineTestSupport.waitUntil(() -> !MineRoutes.current().pushOpen("91001", "cpc"));
        MineTestSupport.waitUntil(() -> !NotificationSP.getInstance().getBoolean("cpc", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((ToggleButton) row(1).findViewById(R.id.toggle)).isChecked());
    }

    @Test
    public void theMailRowIsKeptLocallyAsMail() throws Exception {
        ((ToggleButton) row(3).findViewById(R.id.toggle)).performClick();
        // Row 3 is the mail row; its switch is kept locally under the key mail, and the server's
        // mail flag is off as well by the time the local one is.
        MineTestSupport.waitUntil(() -> !NotificationSP.getInstance().getBoolean("mail", true));
        assertFalse(MineRoutes.current().pushOpen("91001", "mail"));
    }

    @Test
    public void theChatRowSetsTheImMessageRule() throws Exception {
        String imUser = UserTypeUtil.toImId("1001", 1);
        ((ToggleButton) row(0).findViewById(R.id.toggle)).performClick();
        // The chat toggle writes the local notice flag at once, so there is no wait; the server's
        // rule for the IM id built from employee 1001 and type 1 arrives later and is polled until
        // it reads "1".
        assertFalse(NotificationSP.getInstance().getBoolean("notice", true));
        MineTestSupport.waitUntil(() -> "1".equals(MineRoutes.current().msgRule(imUser)));
    }
}
