/*
 * Starts from a bare activity standing in for the workbench and hands WorkClickDelegate a tile
 * entity of type 3. It then checks that the intent started targets the meeting hub. The hub is
 * built from that intent, and its list is waited on until the adapter has rows. The list is then
 * laid out and walked for text, which must include the titles of both booked meetings the server
 * returns.
 */
package com.jallaza.meeting2;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briroza.platform.common.module.work.NewWorkEntity;
import com.ixvenor.eop.module.workbench.workmodule.WorkClickDelegate;
import com.jallaza.meeting2.ui.main.MeetingListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static com.jallaza.meeting2.MeetingTestSupport.signInZhangSan;
import static com.jallaza.meeting2.MeetingTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The workbench's meeting tile opens the hub, whose online-meeting page lists the server's history. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MeetingHubTest {

    @Test
    public void tileOpensHubWithServerHistory() throws Exception {
        signInZhangSan();
        // A plain Activity is enough as the caller, because only the intent it starts is
        // inspected.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        NewWorkEntity tile = new NewWorkEntity();
        tile.setType("3");
        tile.setAndroidAccessUrl("skype");
        // The tile's type and access URL are what select the meeting hub as the target.
        WorkClickDelegate.toWorkModule(home, tile);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MeetingListActivity.class.getName(), next.getComponent().getClassName());

        MeetingListActivity hub = Robolectric.buildActivity(MeetingListActivity.class, next).setup().get();
        RecyclerView list = hub.findViewById(R.id.list);
        // The adapter is set and filled only after the history answer arrives, so the looper is
        // pumped until it has at least one item.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Robolectric lays nothing out by itself. Without this forced 1080 by 8000 layout the
        // RecyclerView would have no children to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        List<String> texts = new ArrayList<>();
        collect(list, texts);
        // The failure message lists every collected text, to show what the list held instead.
        assertTrue(texts.toString(), texts.contains("Weekly IT sync"));
        assertTrue(texts.toString(), texts.contains("Budget review"));
    }

    /**
     * Walks the views depth first and adds the text of each TextView, including subclasses such as
     * buttons. A TextView's own children are not visited, and views that are neither type are
     * skipped.
     */
    private static void collect(View v, List<String> into) {
        if (v instanceof TextView) {
            into.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }
}
