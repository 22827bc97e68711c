/*
 * Builds NoticeActivity directly with an empty intent and waits for the server's notices to fill
 * the list. It lays the list out so row views exist, then checks the title, the content and the
 * unread markers. Tapping the first notice must mark notice 501 read on the server and start the
 * meeting detail screen. The second test switches the stored employee id to one without notices
 * and expects the empty view instead of the list.
 */
package com.ixvenor.eop.module.notice;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.briroza.platform.common.helper.CommonHelper;
import com.ixvenor.EOP.module.notice.activity.NoticeActivity;
import com.ixvenor.eop.module.mine.MineTestSupport;
import com.jallaza.oaapp.R;
import com.standin.server.MineRoutes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old notice centre lists the user's schedule notices of the message centre. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    @Before
    public void setUp() {
        MineTestSupport.signInZhangSan();
    }

    @Test
    public void noticesAreListedAndATapMarksOneRead() throws Exception {
        // No extras are needed; the list is loaded for the signed-in user.
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class, new Intent()).setup().get();
        RecyclerView list = notices.findViewById(R.id.notice_list);
        // two schedule notices of zhangsan, plus the footer row
        MineTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 3);
        // An explicit measure and layout at 1080 by 1920 makes the list bind its rows now, so view
        // holders exist for positions 0 and 1.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Weekly sync", ((TextView) first.findViewById(R.id.theme)).getText().toString());
        // The first notice is unread, so its marker is visible. The second is read, and its marker
        // is INVISIBLE rather than GONE.
        assertEquals(View.VISIBLE, first.findViewById(R.id.unread).getVisibility());
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        // The content text keeps its label prefix in front of the room.
        assertEquals("地点:Room 1", ((TextView) second.findViewById(R.id.content)).getText().toString());
        assertEquals(View.INVISIBLE, second.findViewById(R.id.unread).getVisibility());

        first.performClick();
        // The tap reports the read to the server asynchronously, so the test polls until notice
        // 501 is read there.
        MineTestSupport.waitUntil(() -> MineRoutes.current().isRead(501));
        // the notice's meeting opens with its calendar id
        Intent detail = shadowOf(notices).getNextStartedActivity();
        // The meeting detail screen is named by its class name string, and only the presence of
        // cal-501 among the extras is checked, not its key.
        assertEquals("com.jallaza.meeting.module.meetingdetail.MeetingListDetailActivity", detail.getComponent().getClassName());
        assertTrue(detail.getExtras().toString().contains("cal-501"));
    }

    @Test
    public void aUserWithoutNoticesSeesTheEmptyView() throws Exception {
        // Changes the employee id on the stored login's user before the screen loads. The server
        // has no notices for 1003.
        CommonHelper.getLoginConfig().getmUserInfo().setEmpId("1003");
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class, new Intent()).setup().get();
        View empty = notices.findViewById(R.id.empty);
        MineTestSupport.waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        // With no notices, the refresh view is GONE while the empty view shows.
        assertEquals(View.GONE, notices.findViewById(R.id.refresh).getVisibility());
    }
}
