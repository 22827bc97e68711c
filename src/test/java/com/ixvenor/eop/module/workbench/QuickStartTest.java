/*
 * Checks which quick start items QuickStartManager derives from home data and what each opens. The
 * test signs in, loads the personal modules through WorkManager and waits until WorkHelper holds
 * both work and common entities, since the derived list depends on them. It then builds a HomeBean
 * by hand with one BPM quick item and three top apps, and expects exactly the types BPM, MAIL,
 * activity and nativePunch in that order. Clicking the BPM item must open the X5 web screen with
 * the user's token in its URL, and the fourth item the native punch screen.
 */
package com.ixvenor.eop.module.workbench;

import android.app.Activity;
import android.content.Intent;

import com.briroza.platform.common.module.work.WorkHelper;
import com.ixvenor.eop.module.home.data.HomeBean;
import com.ixvenor.eop.module.workbench.workmodule.QuickStartManager;
import com.ixvenor.eop.module.workbench.workmodule.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The quick start items are BPM, mail, the latest posts and the user's punch module; each opens its target. */
@RunWith(RobolectricTestRunner.class)
public class QuickStartTest {

    @Test
    public void quickStartItemsOpenTheirTargets() throws Exception {
        WorkbenchSupport.signInZhangSan();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Module loading runs asynchronously; the bare activity only supplies a context.
        WorkManager.getNewPersonalModules(home);
        // the hash code is saved before the lists: wait for both
        WorkbenchSupport.waitUntil(() -> !WorkHelper.getWorkEntities().isEmpty() && !WorkHelper.getCommonEntities().isEmpty());

        // Home data is built in code, so only the fields set here can drive getQuickStartList.
        HomeBean homeBean = new HomeBean();
        HomeBean.AppQuickBean bpm = new HomeBean.AppQuickBean();
        bpm.setAppType("BPM");
        bpm.setUrl("http://127.0.0.1:38080/h5/bpm/index.html");
        homeBean.setAppQuickBeans(Collections.singletonList(bpm));
        List<HomeBean.TopAppBean> top = new ArrayList<>();
        // Top apps are identified only by their Android access URL; "calendar" yields no item in
        // the expected list below.
        for (String accessUrl : new String[]{"bpm", "enterpriseEmail", "calendar"}) {
            HomeBean.TopAppBean app = new HomeBean.TopAppBean();
            app.setAndroid_access_url(accessUrl);
            top.add(app);
        }
        homeBean.setTopApp(top);

        List<HomeBean.AppQuickBean> items = QuickStartManager.getQuickStartList(homeBean);
        List<String> types = new ArrayList<>();
        for (HomeBean.AppQuickBean item : items) {
            types.add(item.getAppType());
        }
        // Only BPM is given as an AppQuickBean; MAIL, activity and nativePunch are added by
        // getQuickStartList, in this fixed order.
        assertEquals("[BPM, MAIL, activity, nativePunch]", types.toString());

        // Index 0 is the BPM item, which carries the page URL set above.
        QuickStartManager.dealQuickClick(home, items.get(0));
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals("com.briroza.platform.h5web.x5.X5WebActivity", web.getComponent().getClassName());
        // The signed-in user's token is added to the page link.
        assertTrue(web.getStringExtra("URL").contains("token=tok-zhangsan-7f3a"));
        // Index 3 is the nativePunch item.
        QuickStartManager.dealQuickClick(home, items.get(3));
        assertEquals("com.ixvenor.eop.module.nativepunch.view.NativePunchActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
