/*
 * Starts RecommendActivity through its static start helper from a plain host activity, builds it
 * from the captured intent, and checks that the list fills from the test server and that the top
 * bar shows the title passed in.
 */
package com.ixvenor.eop.module.recommend;

import android.support.v7.widget.RecyclerView;

import com.ixvenor.eop.module.workbench.WorkbenchSupport;
import com.jallaza.oaapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recommendations list shows the server's articles under the given title. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {

    @Test
    public void listsTheServersRecommendations() throws Exception {
        WorkbenchSupport.signInZhangSan();
        android.app.Activity home = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Under Robolectric, start only records the intent on the host; building the activity from
        // that intent carries the title extra as it would in the app.
        RecommendActivity.start(home, "Reading");
        android.content.Intent intent = shadowOf(home).getNextStartedActivity();
        RecommendActivity activity = Robolectric.buildActivity(RecommendActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recommend_list);
        WorkbenchSupport.waitUntil(() -> list.getAdapter().getItemCount() > 0);
        assertTrue(list.getAdapter().getItemCount() > 0);
        assertEquals("Reading", ((android.widget.TextView) activity.findViewById(com.briroza.platform.common.R.id.top_bar_title)).getText().toString());
    }
}
