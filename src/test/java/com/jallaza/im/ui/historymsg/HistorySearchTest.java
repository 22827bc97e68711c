/*
 * Drives the chat-history search screens under Robolectric, with real sends through
 * SendMessageUserCase. Each test logs in through ImTestSupport.zhangSanOnline, sends messages,
 * then opens SearchHistoryMainActivity and follows it into one of four places: the keyword
 * results, the date calendar, the link list or one member's history. The helpers share no state.
 * send blocks until the local store shows the messages delivered. open consumes the caller's next
 * started intent and builds the target activity from it. layout gives a RecyclerView a fixed size
 * so its rows exist before they are clicked.
 */
package com.jallaza.im.ui.historymsg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briroza.platform.common.application.BaseApplication;
import com.jallaza.im.ImTestSupport;
import com.jallaza.im.R;
import com.jallaza.im.common.utils.SendMessageUtil;
import com.jallaza.im.data.persistence.LocalMessageDataSource;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.chatting.Chatting2Activity;
import com.jallaza.im.ui.chatting.entities.javabean.UrlShareInfoBean;
import com.jallaza.im.ui.chatting.usercase.chatting.SendMessageUserCase;
import com.jallaza.im.ui.group.GroupMemberListActivity;
import com.jallaza.im.ui.historymsg.view.HistoryMonthView;
import com.yuntongxun.ecsdk.ECMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search a chat's history by keyword, by date, by link and by member. */
@RunWith(RobolectricTestRunner.class)
public class HistorySearchTest {
    /**
     * Group session id that the group tests send into, so their searches find the messages they
     * just sent; ReadListTest uses the same id.
     */
    private static final String GROUP = "g8000000001";
    /**
     * Session id of the one-to-one chat used by the link test.
     */
    private static final String LISI = "A_1002";

    /**
     * Reads the session's stored messages and blocks on the returned stream, so send and the waits
     * can poll it as plain code.
     */
    private static List<Message> messages(String sessionId) {
        return new LocalMessageDataSource(BaseApplication.getInstance()).queryMessages(sessionId, 20, 0).blockingGet();
    }

    /** Zhang San sends these texts to the session and waits until the server has them. */
    private static void send(String sessionId, String... texts) throws Exception {
        // Each text is built as a new outgoing text message and sent synchronously; the wait below
        // then checks the stored state of the whole session.
        for (String text : texts) {
            Message m = SendMessageUtil.getInstance(BaseApplication.getInstance()).getNewSendTextMessage(sessionId, text);
            new SendMessageUserCase().sendMessage(m).blockingGet();
        }
        // Finishes only when every stored row of the session is in state SUCCESS and there are at
        // least as many rows as texts. For example, three texts into an empty session need three
        // SUCCESS rows, and one pending or failed row keeps it polling.
        ImTestSupport.waitUntil(() -> {
            List<Message> list = messages(sessionId);
            for (Message m : list) {
                if (m.getState() != ECMessage.MessageStatus.SUCCESS.ordinal()) return false;
            }
            return list.size() >= texts.length;
        });
    }

    /**
     * Pops the next intent started by from and checks that it targets type. It then runs that
     * activity through its whole setup with the intent, so extras reach it as in a real start.
     * Because the intent is consumed, a second call needs a second start.
     */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * A blank host activity calls the screen's own start method, so the test goes through the same
     * extras that a real caller passes.
     */
    private static SearchHistoryMainActivity openSearch(String sessionId, boolean isGroup) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SearchHistoryMainActivity.start(caller, sessionId, isGroup);
        return open(caller, SearchHistoryMainActivity.class);
    }

    /**
     * Idling the main looper first runs posted adapter updates. The exact 1080 by 8000 size is
     * tall enough that RecyclerView binds every row of these short lists, so getChildAt finds
     * them.
     */
    private static void layout(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 8000);
    }

    /**
     * Returns 0 while no adapter is attached, so waitUntil can poll before the screen has set one.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void keywordFindsTheGroupsMessagesAndOpensTheChatThere() throws Exception {
        ImTestSupport.zhangSanOnline();
        send(GROUP, "budget for Q3", "lunch at noon", "the budget is approved");
        SearchHistoryMainActivity search = openSearch(GROUP, true);
        // Before any text is typed, the category tags are visible.
        assertEquals(View.VISIBLE, search.findViewById(R.id.category_layout_history_msg).getVisibility());

        ((EditText) search.findViewById(R.id.search_content)).setText("budget");
        // Typing starts the search. Only two of the three texts contain budget, so the list
        // settles at 2, and the tags hide while results are shown.
        RecyclerView list = search.findViewById(R.id.rv_history_msg_main);
        ImTestSupport.waitUntil(() -> count(list) == 2);
        assertEquals(View.GONE, search.findViewById(R.id.category_layout_history_msg).getVisibility());
        // The header is the total_msgs string filled with the number of hits.
        assertEquals(search.getString(R.string.total_msgs, 2),
                ((TextView) search.findViewById(R.id.tv_count_history_msg)).getText().toString());

        // Child 0 is the later of the two hits, so results come newest first. Clicking it starts
        // Chatting2Activity with the session and the hit message as a Parcelable extra.
        layout(list);
        list.getChildAt(0).performClick();
        Intent chat = shadowOf(search).getNextStartedActivity();
        assertEquals(Chatting2Activity.class.getName(), chat.getComponent().getClassName());
        assertEquals(GROUP, chat.getStringExtra("session"));
        assertEquals("the budget is approved", ((Message) chat.getParcelableExtra("message")).getBody());

        ((EditText) search.findViewById(R.id.search_content)).setText("nothing like this");
        // A search with no hit shows the empty layout.
        ImTestSupport.waitUntil(() -> search.findViewById(R.id.no_history_msg_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aDayWithMessagesOpensTheChatAtItsFirstMessage() throws Exception {
        ImTestSupport.zhangSanOnline();
        send(GROUP, "good morning", "second of the day");
        SearchHistoryMainActivity search = openSearch(GROUP, true);
        // tv_tag_2 is the date tag; it opens HistoryDateActivity, where each row holds one month
        // grid.
        search.findViewById(R.id.tv_tag_2).performClick();
        HistoryDateActivity dates = open(search, HistoryDateActivity.class);

        RecyclerView months = dates.findViewById(R.id.rv_history_date);
        ImTestSupport.waitUntil(() -> count(months) > 0);
        layout(months);
        // The last row is taken as the current month, which holds the messages just sent.
        HistoryMonthView thisMonth = months.getChildAt(months.getChildCount() - 1).findViewById(R.id.month_view_item_history_date);
        java.util.Calendar now = java.util.Calendar.getInstance();
        java.util.Calendar first = (java.util.Calendar) now.clone();
        first.set(java.util.Calendar.DAY_OF_MONTH, 1);
        // the grid starts on Sunday; today's cell holds a message, so a tap on it opens the chat
        int index = first.get(java.util.Calendar.DAY_OF_WEEK) - 1 + now.get(java.util.Calendar.DAY_OF_MONTH) - 1;
        // the grid sizes its cells when it is drawn
        thisMonth.draw(new Canvas(Bitmap.createBitmap(thisMonth.getWidth(), thisMonth.getHeight(), Bitmap.Config.ARGB_8888)));
        // The grid has seven equal columns, and y is the top of the cell's row plus 10 pixels.
        // Example: if the 1st is a Wednesday (DAY_OF_WEEK 4) and today is the 10th, index is 3 + 9
        // = 12, giving column 5 and row 1. With 31 days rows gives 5, so y = height / 5 + 10.
        float cell = thisMonth.getWidth() / 7f;
        float x = (index % 7) * cell + cell / 2, y = (index / 7) * thisMonth.getHeight() / (float) rows(now) + 10;
        // A down and an up at the same point 50 ms apart form a tap, and both events carry the
        // same down time t.
        long t = SystemClock.uptimeMillis();
        thisMonth.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        thisMonth.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The chat may be started from posted work, so the test waits before taking the intent.
        ImTestSupport.waitUntil(() -> shadowOf(dates).peekNextStartedActivity() != null);
        Intent chat = shadowOf(dates).getNextStartedActivity();
        assertEquals(Chatting2Activity.class.getName(), chat.getComponent().getClassName());
        assertEquals(GROUP, chat.getStringExtra("session"));
    }

    /**
     * Counts the rows of a grid that starts on Sunday, including the blank cells before the 1st,
     * using ceiling division. Example: a month whose 1st is a Wednesday with 31 days has 3 + 31 =
     * 34 cells, and (34 + 6) / 7 = 5 rows.
     */
    private static int rows(java.util.Calendar now) {
        java.util.Calendar first = (java.util.Calendar) now.clone();
        first.set(java.util.Calendar.DAY_OF_MONTH, 1);
        int cells = first.get(java.util.Calendar.DAY_OF_WEEK) - 1 + now.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        return (cells + 6) / 7;
    }

    @Test
    public void linksOfAOneToOneChatAreListedUnderTheirMonthAndOpen() throws Exception {
        ImTestSupport.zhangSanOnline();
        // A URL share with a title and an address is sent to LISI, followed by a plain text, so
        // the chat holds one link and one message that is not a link.
        UrlShareInfoBean share = new UrlShareInfoBean();
        share.setType("10003");
        UrlShareInfoBean.DataBean data = new UrlShareInfoBean.DataBean();
        data.setTitle("Release notes");
        data.setAddressUrl("http://127.0.0.1:38080/news/release");
        share.setData(data);
        new SendMessageUserCase().sendMessage(SendMessageUtil.getInstance(BaseApplication.getInstance())
                .getNewSendUrlShareMessage(LISI, share)).blockingGet();
        send(LISI, "plain text is no link");

        // a one-to-one chat has no member tag: date, photos/videos, links
        SearchHistoryMainActivity search = openSearch(LISI, false);
        // In a one-to-one chat tv_tag_4 is hidden and tv_tag_3 carries the link label.
        assertEquals(View.GONE, search.findViewById(R.id.tv_tag_4).getVisibility());
        assertEquals(search.getString(R.string.chatting_link), ((TextView) search.findViewById(R.id.tv_tag_3)).getText().toString());
        search.findViewById(R.id.tv_tag_3).performClick();
        HistoryLinkActivity links = open(search, HistoryLinkActivity.class);

        RecyclerView list = links.findViewById(R.id.rv_history_link);
        // The single link makes two rows, a month row and the link itself as child 1; the plain
        // text adds no row.
        ImTestSupport.waitUntil(() -> count(list) == 2);
        layout(list);
        assertEquals("Release notes", ((TextView) list.getChildAt(1).findViewById(R.id.tv_link_title_search_link)).getText().toString());
        list.getChildAt(1).performClick();
        Intent web = shadowOf(links).getNextStartedActivity();
        // Only the prefix of the URL extra is compared with the shared address; anything after it
        // is not checked.
        assertTrue(web.getStringExtra("URL").startsWith("http://127.0.0.1:38080/news/release"));
    }

    @Test
    public void aMembersMessagesAreListedWithTheirCount() throws Exception {
        ImTestSupport.zhangSanOnline();
        send(GROUP, "one from me", "two from me");
        SearchHistoryMainActivity search = openSearch(GROUP, true);
        // tv_tag_1 is the member tag in a group chat; it opens GroupMemberListActivity with the
        // group id.
        search.findViewById(R.id.tv_tag_1).performClick();
        Intent members = shadowOf(search).getNextStartedActivity();
        assertEquals(GroupMemberListActivity.class.getName(), members.getComponent().getClassName());
        assertEquals(GROUP, members.getStringExtra("groupId"));

        // the member list opens a member's history with the group and the member's IM id
        Activity memberList = Robolectric.buildActivity(Activity.class).setup().get();
        // A_1001 is the sending account, so the two texts just sent, plus any earlier ones, give
        // at least two rows; the header count must match whatever the list holds.
        MemberHistoryMsgListActivity.start(memberList, GROUP, "A_1001");
        MemberHistoryMsgListActivity history = open(memberList, MemberHistoryMsgListActivity.class);
        RecyclerView list = history.findViewById(R.id.rv_member_history_msg);
        ImTestSupport.waitUntil(() -> count(list) >= 2);
        assertEquals(history.getString(R.string.total_msgs, count(list)),
                ((TextView) history.findViewById(R.id.tv_count_member_msg)).getText().toString());

        // A_1003 sent nothing in the group, so the empty layout shows and the count label stays
        // hidden.
        MemberHistoryMsgListActivity.start(memberList, GROUP, "A_1003");
        MemberHistoryMsgListActivity nobody = open(memberList, MemberHistoryMsgListActivity.class);
        ImTestSupport.waitUntil(() -> nobody.findViewById(R.id.empty_layout_member_hsitory).getVisibility() == View.VISIBLE);
        assertFalse(nobody.findViewById(R.id.tv_count_member_msg).getVisibility() == View.VISIBLE);
    }
}
