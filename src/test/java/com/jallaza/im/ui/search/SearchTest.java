/*
 * Drives the search screens end to end under Robolectric. Each test signs Zhang San in and starts
 * SearchActivity through one of its static launchers from a bare caller activity. It builds the
 * started screen from the recorded intent and types into the search box. It then clicks result
 * rows and checks the intent the click starts or the result the screen returns. The helpers run in
 * a fixed order: sign-in first, then any messages or group sync the search relies on, then typing.
 * Typed text is only searched once the box's delay has passed on the paused main looper.
 */
package com.jallaza.im.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.module.ContactTestSupport;
import com.briroza.platform.common.module.user.activity.UserDetailActivity;
import com.jallaza.im.ImTestSupport;
import com.jallaza.im.R;
import com.jallaza.im.common.utils.SendMessageUtil;
import com.jallaza.im.data.persistence.Group;
import com.jallaza.im.data.persistence.IMDatabase;
import com.jallaza.im.data.persistence.LocalMessageDataSource;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.chatting.ChattingActivity;
import com.jallaza.im.ui.chatting.usercase.chatting.SendMessageUserCase;
import com.yuntongxun.ecsdk.ECMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import static com.briroza.platform.common.module.ContactTestSupport.row;
import static com.briroza.platform.common.module.ContactTestSupport.rowTexts;
import static com.jallaza.im.ImTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search contacts, groups and chat history; search in one chat; "see more"; search to forward. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Session id of the one-to-one chat with Li Si; the in-chat search intent must carry this same
     * id.
     */
    private static final String LISI = "A_1002";
    /**
     * Group id that the "Product team" row must open in the first test and return in the forward
     * test.
     */
    private static final String GROUP = "g8000000001";

    /** Zhang San, online in IM, with the org downloaded to this phone. */
    private static void zhangSan() throws Exception {
        ImTestSupport.zhangSanOnline();
        ContactTestSupport.signInZhangSan();
    }

    /** Zhang San sends these texts and waits until the server has them. */
    private static void send(String sessionId, String... texts) throws Exception {
        for (String text : texts) {
            // Each text is sent synchronously, and blockingGet rethrows a send error, so a failed
            // send fails the test here.
            Message m = SendMessageUtil.getInstance(BaseApplication.getInstance()).getNewSendTextMessage(sessionId, text);
            new SendMessageUserCase().sendMessage(m).blockingGet();
        }
        // A returned send is not enough, so this polls the session's newest 20 stored messages. It
        // waits until all of them are in SUCCESS and there are at least as many as were sent; two
        // texts need two or more rows.
        ImTestSupport.waitUntil(() -> {
            List<Message> list = new LocalMessageDataSource(BaseApplication.getInstance()).queryMessages(sessionId, 20, 0).blockingGet();
            for (Message m : list) {
                // Any message still sending or failed keeps the wait going; the state is stored as
                // the SDK enum's ordinal, so that is what is compared.
                if (m.getState() != ECMessage.MessageStatus.SUCCESS.ordinal()) return false;
            }
            return list.size() >= texts.length;
        });
    }

    /** Waits until the screen's presenter has brought Zhang San's groups to this phone. */
    private static void groupsSynced() throws Exception {
        // The fuzzy query takes a SQL LIKE pattern, so %Product% matches any group name containing
        // Product.
        waitUntil(() -> !IMDatabase.getInstance(BaseApplication.getInstance()).groupDao()
                .getFuzzyGroupsByName("%Product%").isEmpty());
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        // Takes the caller's next started intent, which consumes it, so each start can be opened
        // only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from the same intent so its extras reach the screen's onCreate.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Types into the screen's search box and lets the box's wait before searching pass. */
    private static void type(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.search_content)).setText(text);
        // Setting the text alone does not search; advancing the paused main looper 600 ms runs the
        // delayed search, which assumes the box waits less than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * Counts the non-null texts, that is, the rows that carry the given view; for example [a,
     * null, b] gives 2.
     */
    private static int count(List<String> texts) {
        int n = 0;
        for (String t : texts) {
            if (t != null) n++;
        }
        return n;
    }

    @Test
    public void contactsTabFindsAPersonAGroupAndMessagesAndSearchesInOneChat() throws Exception {
        zhangSan();
        send(LISI, "Product roadmap review at 3", "Product slides attached");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SearchActivity.start(caller, false, "contacts_seach", true, true);
        SearchActivity search = open(caller, SearchActivity.class);
        RecyclerView results = search.findViewById(R.id.search_content_list);

        // a person, found at the server, opens the person's card
        type(search, "Li Si");
        row(results, R.id.search_content_title, "Li Si").performClick();
        Intent card = shadowOf(search).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), card.getComponent().getClassName());
        // The card is keyed by the user id, not by the session id LISI used for chatting.
        assertEquals("91002", card.getStringExtra("userId"));

        // a group and one chat's two messages, found on this phone
        groupsSynced();
        type(search, "Product");
        // The chat history section comes from the local message search and can arrive after the
        // other sections, so the test waits for its header before reading titles.
        waitUntil(() -> rowTexts(results, R.id.search_item_group).contains(search.getString(R.string.chat_histories)));
        List<String> titles = rowTexts(results, R.id.search_content_title);
        assertTrue(rowTexts(results, R.id.search_item_group).contains(search.getString(R.string.group_chats)));
        View group = null;
        // The index into titles is used as a child index of the list, so the two must line up row
        // for row.
        for (int i = 0; i < titles.size(); i++) {
            if (titles.get(i) != null && titles.get(i).startsWith("Product team")) group = results.getChildAt(i);
        }
        group.performClick();
        Intent chat = shadowOf(search).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(GROUP, chat.getStringExtra(ChattingActivity.SESSION));

        // the chat with two matches opens the search in that chat, which lists both
        row(results, R.id.search_content_text, "2条相关聊天记录").performClick();
        MessageListSearchActivity inChat = open(search, MessageListSearchActivity.class);
        assertEquals(LISI, inChat.getIntent().getStringExtra("sessionId"));
        // Lets the in-chat screen's own delayed search run before polling its list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        RecyclerView messages = inChat.findViewById(R.id.message_list_search_content_list);
        // Three rows are expected: the first is checked by its title's ending, which leaves two
        // rows for the two texts sent.
        waitUntil(() -> rowTexts(messages, R.id.search_content_title).size() == 3);
        assertTrue(rowTexts(messages, R.id.search_content_title).get(0).endsWith("的记录"));
    }

    @Test
    public void moreThanFiveMatchesShowFiveAndTheRestOnSeeMore() throws Exception {
        ImTestSupport.signIn(ImTestSupport.ZHANGSAN, "zhangsan", "张三");
        ContactTestSupport.signInZhangSan();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The people-only launcher, whose sections are capped with a see-more row.
        SearchActivity.contactStart(caller, true, "contacts_seach");
        SearchActivity search = open(caller, SearchActivity.class);
        RecyclerView results = search.findViewById(R.id.search_content_list);

        // seven people have "000" in a phone number; Zhang San himself is left out
        type(search, "000");
        // The see-more row is found by its label; with seven matches the main list shows five
        // titled rows plus this row.
        View more = row(results, R.id.search_more_text, search.getString(R.string.see_more_contact));
        // Counting only non-null titles leaves out the see-more row and any section header.
        assertEquals(5, count(rowTexts(results, R.id.search_content_title)));

        more.performClick();
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(SpecificSearchActivity.class.getName(), intent.getComponent().getClassName());
        // The searchType extra tells the full-list screen which section to list.
        assertEquals("联系人", intent.getStringExtra("searchType"));
        SpecificSearchActivity all = Robolectric.buildActivity(SpecificSearchActivity.class, intent).setup().get();
        // The full-list screen searches after the same delay as the box, so the looper is advanced
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        RecyclerView list = all.findViewById(R.id.specific_search_content_list);
        // All seven matches appear here, with no cap.
        waitUntil(() -> count(rowTexts(list, R.id.search_content_title)) == 7);
    }

    @Test
    public void searchToForwardReturnsThePickedGroup() throws Exception {
        zhangSan();
        Activity forward = Robolectric.buildActivity(Activity.class).setup().get();
        // Starting for a result with request code 7 makes a click on a result return it instead of
        // opening a chat.
        SearchActivity.startForResult(forward, true, true, false, true, null, 7);
        SearchActivity search = open(forward, SearchActivity.class);
        RecyclerView results = search.findViewById(R.id.search_content_list);

        groupsSynced();
        type(search, "Product");
        waitUntil(() -> rowTexts(results, R.id.search_item_group).contains(search.getString(R.string.group_chats)));
        List<String> titles = rowTexts(results, R.id.search_content_title);
        for (int i = 0; i < titles.size(); i++) {
            // Clicking the group row finishes the screen, with the picked group set as a
            // Parcelable "group" extra.
            if (titles.get(i) != null && titles.get(i).startsWith("Product team")) results.getChildAt(i).performClick();
        }
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        Group picked = shadowOf(search).getResultIntent().getParcelableExtra("group");
        assertEquals(GROUP, picked.getGroupId());
    }
}
