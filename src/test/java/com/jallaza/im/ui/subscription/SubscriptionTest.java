/*
 * Checks the subscription screens against server data with Zhang San online. The list screen is
 * reached through the router and waited on until its adapter has two rows. Its rows are then laid
 * out and read by position, and clicking one starts the chat with that subscription's session and
 * title. The settings screen, given only a subscription id, must fill its name and introduction
 * from a fetch.
 */
package com.jallaza.im.ui.subscription;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jallaza.base.route.TempRouter;
import com.jallaza.im.ImTestSupport;
import com.jallaza.im.R;
import com.jallaza.im.ui.chatting.ChattingActivity;
import com.jallaza.im.ui.subscriber.setting.SubscriberSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The subscriptions the user has are listed A-Z and open their chat; a subscription's settings show its details. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    private static String nameAt(RecyclerView list, int i) {
        // A built activity's RecyclerView has no children until it is measured and laid out; 1080
        // by 4000 is tall enough for both rows, so child i is adapter row i.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return ((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void listsTheSubscriptionsAndOpensOne() throws Exception {
        ImTestSupport.zhangSanOnline();
        Activity contacts = Robolectric.buildActivity(Activity.class).setup().get();
        // The router only records the start on the bare activity; the screen is then built from
        // that intent.
        TempRouter.toSubscriptionList(contacts);
        Intent started = shadowOf(contacts).getNextStartedActivity();
        assertEquals(SubscriptionListActivity.class.getName(), started.getComponent().getClassName());
        SubscriptionListActivity screen = Robolectric.buildActivity(SubscriptionListActivity.class, started).setup().get();
        RecyclerView list = screen.findViewById(R.id.list);
        // Benefits is offered but not subscribed to, so it is left out
        ImTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // Rows are sorted by name, so Company News comes before IT Service Desk.
        assertEquals("Company News", nameAt(list, 0));
        assertEquals("IT Service Desk", nameAt(list, 1));

        // The child exists only because nameAt laid the list out above.
        list.getChildAt(1).performClick();
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        // The chat session opened is the subscription's id.
        assertEquals("C_1002", chat.getStringExtra(ChattingActivity.SESSION));
        assertEquals("IT Service Desk", chat.getStringExtra(ChattingActivity.TITLE));
    }

    @Test
    public void settingsFetchTheDetailsOfASubscriptionKnownOnlyById() throws Exception {
        ImTestSupport.zhangSanOnline();
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the id C_1001 is given, with blanks for the other strings, so the name and
        // introduction must come from the server; 3 is the request code.
        SubscriberSettingActivity.toThisActivityForResult(chat, "", "C_1001", "", 3);
        Intent started = shadowOf(chat).getNextStartedActivityForResult().intent;
        SubscriberSettingActivity settings = Robolectric.buildActivity(SubscriberSettingActivity.class, started).setup().get();
        TextView name = settings.findViewById(R.id.tv_sub_title_subscriber_layout);
        // contentEquals compares against the CharSequence the view holds, so no toString is needed
        // while polling.
        ImTestSupport.waitUntil(() -> "Company News".contentEquals(name.getText()));
        assertEquals("News and notices of the company",
                ((TextView) settings.findViewById(R.id.tv_introduce_subscriber_layout)).getText().toString());
    }
}
