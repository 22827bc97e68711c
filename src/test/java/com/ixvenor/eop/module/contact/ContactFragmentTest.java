/*
 * Checks the contacts tab inside a bare FragmentActivity host. showTab adds the fragment with
 * commitNow and marks it visible, so its view exists and it starts loading. The first test reads
 * the followed list, then follows and unfollows one more person through AttentionUtils, whose
 * shared follow state the list reflects. The second test taps the organization entry, builds the
 * ContactSecondActivity it started, and clicks down the tree one level at a time until a person
 * row opens the user detail screen.
 */
package com.ixvenor.eop.module.contact;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.briroza.platform.common.module.ContactTestSupport;
import com.briroza.platform.common.module.user.domain.AttentionUtils;
import com.ixvenor.eop.module.contact.activity.ContactSecondActivity;
import com.ixvenor.eop.module.contact.fragment.ContactFragment;
import com.jallaza.oaapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.briroza.platform.common.module.ContactTestSupport.row;
import static com.briroza.platform.common.module.ContactTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The contacts tab lists the followed people, and opens the org tree level by level. */
@RunWith(RobolectricTestRunner.class)
public class ContactFragmentTest {

    private static ContactFragment showTab(FragmentActivity host) {
        ContactFragment tab = new ContactFragment();
        // commitNow runs the transaction synchronously, so getView is non-null when the test reads
        // it right afterwards.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // setUserVisibleHint(true) marks the tab as shown to the user, as a pager would when the
        // tab is selected.
        tab.setUserVisibleHint(true);
        return tab;
    }

    @Test
    public void tabListsFollowedPeopleAndFollowsMore() throws Exception {
        ContactTestSupport.signInZhangSan();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ContactFragment tab = showTab(host);
        RecyclerView list = tab.getView().findViewById(R.id.list_contact);
        // followed on the server: Li Si and Qian Jiu
        row(list, R.id.title, "Li Si");
        row(list, R.id.title, "Qian Jiu");

        // following from elsewhere (a person card) shows the person here too
        AttentionUtils.getInstance().addAttention("2003");
        // The new row appears without the tab being rebuilt, so the list follows changes made
        // through AttentionUtils.
        row(list, R.id.title, "Anna");
        AttentionUtils.getInstance().delAttention("2003");
        // Unfollowing puts the shared follow state back as it was. The wait covers the change
        // finishing asynchronously.
        waitUntil(() -> !AttentionUtils.getInstance().isAttention("2003"));
    }

    @Test
    public void organizationOpensLevelByLevel() throws Exception {
        ContactTestSupport.signInZhangSan();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ContactFragment tab = showTab(host);
        RecyclerView list = tab.getView().findViewById(R.id.list_contact);
        // Forces a layout pass, so getChildAt(0) returns a real row view.
        ContactTestSupport.layout(list);
        list.getChildAt(0).findViewById(R.id.item_org).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ContactSecondActivity.class.getName(), intent.getComponent().getClassName());

        ContactSecondActivity org = Robolectric.buildActivity(ContactSecondActivity.class, intent).setup().get();
        RecyclerView tree = org.findViewById(R.id.contact_second_list);
        row(tree, R.id.title, "Stand-in Parts");
        // Each click opens the next level in the same list, so the following row can only be found
        // after this one is clicked.
        row(tree, R.id.title, "Stand-in Motors").performClick();
        row(tree, R.id.title, "IT Department").performClick();
        row(tree, R.id.title, "App Team").performClick();
        row(tree, R.id.title, "Qian Jiu").performClick();
        assertEquals("com.briroza.platform.common.module.user.activity.UserDetailActivity",
                shadowOf(org).getNextStartedActivity().getComponent().getClassName());
    }
}
