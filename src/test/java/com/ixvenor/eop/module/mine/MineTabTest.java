/*
 * Checks the main screen's fifth page, the MyFragemnt tab. It checks the labels filled from the
 * stored login and which screen each row starts. openMineTab and minePage are public so that
 * SettingTest and UserInfoTest can reach their screens the same way. Sign in before calling
 * openMineTab, because the tab fills its labels from the stored login.
 */
package com.ixvenor.eop.module.mine;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ixvenor.eop.activity.MainActivity;
import com.ixvenor.eop.module.mine.activity.SettingActivity;
import com.ixvenor.eop.module.mine.activity.UserInfoActivity;
import com.ixvenor.eop.module.mine.fragment.MyFragemnt;
import com.ixvenor.eop.module.qrcode.EopCodeActivity;
import com.ixvenor.eop.module.qrcode.MyQRcodeActivity;
import com.jallaza.oaapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab of the main screen shows the signed-in user and opens its rows' screens. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    /** The main screen with its mine tab (the fifth) in front. */
    public static MainActivity openMineTab() {
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // pager and its fragments exist before the page is switched.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.main_viewpager);
        // Pager pages count from zero, so 4 brings the fifth page, the mine tab, to the front.
        pager.setCurrentItem(4);
        // Runs the fragment transactions and page changes queued on the main looper, so the tab's
        // view exists before minePage looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    public static View minePage(MainActivity main) {
        // Takes the first MyFragemnt attached to the support fragment manager. If none is
        // attached, the test fails with the AssertionError below.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragemnt) return f.getView();
        }
        throw new AssertionError("no mine tab");
    }

    /**
     * Each call takes one intent off the shadow's queue of started activities. Successive clicks
     * therefore each see only the screen their own row started. A row that starts nothing fails
     * the test at getComponent.
     */
    private static String click(MainActivity main, View row) {
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void mineTabShowsTheUserAndOpensItsRows() {
        MineTestSupport.signInZhangSan();
        MainActivity main = openMineTab();
        View page = minePage(main);
        // These three values are the display name, company and position stored by signInZhangSan.
        // The last two carry a label prefix.
        assertEquals("Zhang San", ((TextView) page.findViewById(R.id.user_name)).getText().toString());
        assertEquals("Company: Stand-in Motors", ((TextView) page.findViewById(R.id.tv_company)).getText().toString());
        assertEquals("Position: Engineer", ((TextView) page.findViewById(R.id.tv_post)).getText().toString());

        assertEquals(SettingActivity.class.getName(), click(main, page.findViewById(R.id.setting_rl)));
        assertEquals(EopCodeActivity.class.getName(), click(main, page.findViewById(R.id.download_rl)));
        assertEquals(MyQRcodeActivity.class.getName(), click(main, page.findViewById(R.id.iv_my_qr_code)));
        // This row starts its screen for a result, so its intent is read from the for-result queue
        // rather than through click.
        page.findViewById(R.id.user_info_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult info = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(UserInfoActivity.class.getName(), info.intent.getComponent().getClassName());
        assertEquals(MyFragemnt.TO_USERINFO, info.requestCode);
        // The login's signature travels to the user info screen as the AUTOGRAPH extra.
        assertEquals("Keep going", info.intent.getStringExtra(UserInfoActivity.AUTOGRAPH));
    }
}
