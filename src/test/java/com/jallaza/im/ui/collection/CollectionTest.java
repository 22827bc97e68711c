/*
 * Covers the favourites screens against the server reached through ServiceFactory, with one user
 * signed in by setUp. Favourites are created through CollectionService.saveCollection and given
 * unique texts from System.nanoTime. The tests open them in CollectionDetailActivity, delete one
 * through the more sheet and its confirm dialog, and filter by category in SortCollectionActivity.
 * When the list is opened with a session, a tap forwards to that chat instead of opening the
 * detail. Dialogs are found as the fragment tagged CommonDialog.
 */
package com.jallaza.im.ui.collection;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.jallaza.im.ImTestSupport;
import com.jallaza.im.R;
import com.jallaza.im.ui.collection.detail.CollectionDetailActivity;
import com.jallaza.im.ui.collection.service.CollectionService;
import com.jallaza.im.ui.collection.service.CollectionServiceBean;
import com.jallaza.im.ui.collection.sort.SortCollectionActivity;
import com.standin.server.ImCollectionRoutes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import static com.briroza.platform.common.module.ContactTestSupport.decoded;
import static com.briroza.platform.common.module.ContactTestSupport.row;
import static com.briroza.platform.common.module.ContactTestSupport.rowTexts;
import static com.jallaza.im.ImTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Favourites: the list, one category, the detail, deleting; and which favourites can be forwarded. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

    /**
     * Runs before each test, so every collection request is made as the same signed-in user.
     */
    @Before
    public void setUp() {
        ImTestSupport.signIn(ImTestSupport.ZHANGSAN, "zhangsan", "张三");
    }

    /** Collects a message of Li Si's as the chat's "collect" sends it; the server answers the new id. */
    private static String collect(String bodyType, String text) {
        // Each call makes a distinct favourite because the message id includes System.nanoTime.
        // The id the server assigns is returned so it can be checked later against
        // ImCollectionRoutes.favouriteIds.
        CollectionServiceBean bean = new CollectionServiceBean();
        bean.setBodyType(bodyType);
        bean.setText(text);
        bean.setSenderName("Li Si");
        bean.setSessionId("A_1002");
        bean.setMessageId("msg-" + System.nanoTime());
        bean.setMessageTime(System.currentTimeMillis());
        bean.setRemotePath("");
        return ServiceFactory.create(CollectionService.class).saveCollection(bean).blockingGet().getData().getId();
    }

    /**
     * Polls until the CommonDialog fragment is added and has a view. The one-element array lets
     * the lambda hand that view out.
     */
    private static View dialogView(Activity activity) throws Exception {
        View[] view = new View[1];
        waitUntil(() -> {
            Fragment f = activity.getFragmentManager().findFragmentByTag("CommonDialog");
            view[0] = f == null || !f.isAdded() ? null : f.getView();
            return view[0] != null;
        });
        return view[0];
    }

    /**
     * Takes the next started intent from the activity's shadow and fails unless it targets the
     * expected screen. The intent is returned so the caller can build that screen.
     */
    private static Intent next(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void listDetailDeleteAndCategory() throws Exception {
        // The nanoTime suffixes keep these texts distinct from any other favourite on the server.
        String text = "Budget draft v3 " + System.nanoTime();
        String other = "Budget draft v4 " + System.nanoTime();
        String id = collect("1", text);
        collect("1", other);

        // the list: the server's page is stored locally and shown under the category header
        CollectionActivity list = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_collection);
        View mine = row(rows, R.id.tv_content, text);
        assertEquals("Li Si", ((TextView) mine.findViewById(R.id.tv_sender_name)).getText().toString());

        // the detail shows the whole text and where it came from
        mine.findViewById(R.id.rl_parent).performClick();
        CollectionDetailActivity detail = Robolectric.buildActivity(CollectionDetailActivity.class,
                next(list, CollectionDetailActivity.class)).setup().get();
        waitUntil(() -> text.equals(((TextView) detail.findViewById(R.id.tv_text_detail)).getText().toString()));
        assertTrue(((TextView) detail.findViewById(R.id.tv_tip)).getText().toString().contains("Li Si"));

        // more > delete > OK: gone from the server, the screen closes and the list drops it
        detail.findViewById(R.id.right_img).performClick();
        ((ViewGroup) dialogView(detail).findViewById(R.id.common_dialog_sheet_container)).getChildAt(1).performClick();
        dialogView(detail).findViewById(R.id.dialog_bt_ok).performClick();
        waitUntil(detail::isFinishing);
        // The id returned by collect must no longer be among the server's favourite ids.
        assertFalse(ImCollectionRoutes.favouriteIds().contains(id));
        waitUntil(() -> !rowTexts(rows, R.id.tv_content).contains(text));

        // the header's "Text" opens that category, which lists text favourites only
        rows.getChildAt(0).findViewById(R.id.tv_text).performClick();
        Intent category = next(list, SortCollectionActivity.class);
        // The default of -1 makes a missing extra fail the comparison with TEXT_TYPE.
        assertEquals(SortCollectionActivity.TEXT_TYPE, category.getIntExtra(SortCollectionActivity.SORT_TYPE, -1));
        SortCollectionActivity sort = Robolectric.buildActivity(SortCollectionActivity.class, category).setup().get();
        RecyclerView sorted = sort.findViewById(R.id.rv_sort);
        row(sorted, R.id.tv_content, other);
        // No listed row may lack content text, so only text favourites are listed, and the deleted
        // one is absent.
        assertFalse(rowTexts(sorted, R.id.tv_content).contains(null));
        assertFalse(rowTexts(sorted, R.id.tv_content).contains(text));
    }

    @Test
    public void aPictureFavouriteShowsItsPicture() throws Exception {
        // the stand-in data's favourite picture (bodyType 4) opens in the detail's picture viewer
        CollectionActivity list = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_collection);
        View[] picture = new View[1];
        waitUntil(() -> {
            rowTexts(rows, R.id.tv_sender_name);
            // Stops at the first child that has an iv_content view, which is taken to mark a
            // picture row.
            for (int i = 0; i < rows.getChildCount() && picture[0] == null; i++) {
                picture[0] = rows.getChildAt(i).findViewById(R.id.iv_content) == null ? null : rows.getChildAt(i);
            }
            return picture[0] != null;
        });
        picture[0].findViewById(R.id.rl_parent).performClick();
        CollectionDetailActivity detail = Robolectric.buildActivity(CollectionDetailActivity.class,
                next(list, CollectionDetailActivity.class)).setup().get();
        SubsamplingScaleImageView image = detail.findViewById(R.id.iv_image_detail);
        waitUntil(() -> decoded(image));
    }

    @Test
    public void fromAChatAVoiceCannotBeForwardedButATextGoesToThatChat() throws Exception {
        String text = "Meet at gate 4 " + System.nanoTime();
        collect("1", text);
        // Body type 2 makes the voice favourite whose row shows the 0s duration used below.
        collect("2", "");

        // opened from a chat's "favourites": a tap forwards to that chat instead of opening the detail
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CollectionActivity.class)
                .putExtra("session_id", "A_1002").putExtra("display_name", "Li Si");
        CollectionActivity list = Robolectric.buildActivity(CollectionActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_collection);
        // Waits until at least one row shows a voice duration, meaning the voice favourite is
        // listed.
        waitUntil(() -> rowTexts(rows, R.id.tv_voice_duration).stream().anyMatch(t -> t != null));

        // indexOf finds the row showing 0s. Tapping it in forward mode raises a refusal dialog
        // instead of forwarding.
        rows.getChildAt(rowTexts(rows, R.id.tv_voice_duration).indexOf("0s")).findViewById(R.id.rl_parent).performClick();
        TextView refusal = dialogView(list).findViewById(R.id.dialog_default_title);
        assertEquals(list.getString(R.string.collection_forward_fail_message), refusal.getText().toString());
        // OK closes the refusal before the text row is tapped.
        dialogView(list).findViewById(R.id.dialog_bt_ok).performClick();

        row(rows, R.id.tv_content, text).findViewById(R.id.rl_parent).performClick();
        View confirm = dialogView(list);
        // The confirm dialog names the target chat from the display_name extra and repeats the
        // favourite's text.
        assertEquals("Li Si", ((TextView) confirm.findViewById(R.id.dialog_content)).getText().toString());
        assertEquals(text, ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
    }
}
