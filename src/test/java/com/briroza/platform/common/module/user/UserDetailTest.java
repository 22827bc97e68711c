/*
 * Opens the person card for a user id through UserDetailActivity.start, waits for its data to load
 * from the server, and checks the shown fields, the follow toggle, the dial and mail intents and
 * the avatar viewer. setUp signs in and waits until AttentionUtils has fetched the followed list,
 * which the toggle's state and the follow limit are judged against. Follow changes are checked on
 * both sides: the app's AttentionUtils list and the server's record read through ContactRoutes.
 */
package com.briroza.platform.common.module.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.briroza.platform.common.R;
import com.briroza.platform.common.avatar.AvatarActivity;
import com.briroza.platform.common.module.ContactTestSupport;
import com.briroza.platform.common.module.user.activity.UserDetailActivity;
import com.briroza.platform.common.module.user.domain.AttentionUtils;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.standin.server.ContactRoutes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.briroza.platform.common.module.ContactTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The person card (phones, mail, follow) and its avatar viewer. */
@RunWith(RobolectricTestRunner.class)
public class UserDetailTest {
    private Activity caller;

    @Before
    public void setUp() throws Exception {
        ContactTestSupport.signInZhangSan();
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        // the login asks for the followed people
        AttentionUtils.getInstance().getAttentionNet();
        // Waiting here means each test starts with the followed list already loaded.
        waitUntil(() -> AttentionUtils.getInstance().isRequested());
    }

    private UserDetailActivity openCard(String userId) throws Exception {
        // start only records the intent, so the card is built from the recorded intent.
        UserDetailActivity.start(caller, userId);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        UserDetailActivity card = Robolectric.buildActivity(UserDetailActivity.class, intent).setup().get();
        TextView longPhone = card.findViewById(R.id.user_office_long);
        // The card counts as loaded only when its content is visible and the long phone field no
        // longer shows the connecting string, so both parts have to be checked.
        waitUntil(() -> card.findViewById(R.id.user_detail_content).getVisibility() == View.VISIBLE
                && !card.getString(R.string.user_connecting).contentEquals(longPhone.getText()));
        return card;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void cardShowsThePersonAndFollowsThem() throws Exception {
        // Card ids follow the 9-plus-empId pattern, so 92003 is the person AttentionUtils knows as
        // 2003.
        UserDetailActivity card = openCard("92003");
        assertEquals("Anna", text(card, R.id.user_name));
        assertEquals("anna@jallaza.com", text(card, R.id.user_mail));
        ToggleButton follow = card.findViewById(R.id.toggle_button);
        assertFalse(follow.isChecked());

        // the app's follow list changes once the server has answered
        follow.performClick();
        // AttentionUtils keys followed people by empId while the server keys them by user id,
        // hence 2003 here and 92003 below; 91001 is the signed-in user.
        waitUntil(() -> AttentionUtils.getInstance().isAttention("2003"));
        assertTrue(ContactRoutes.attentionsOf("91001").contains("92003"));
        assertTrue(follow.isChecked());

        follow.performClick();
        waitUntil(() -> !AttentionUtils.getInstance().isAttention("2003"));
        assertFalse(ContactRoutes.attentionsOf("91001").contains("92003"));
        assertFalse(follow.isChecked());
    }

    @Test
    public void cardCallsAndMails() throws Exception {
        UserDetailActivity card = openCard("92001");
        assertEquals("Qian Jiu", text(card, R.id.user_name));
        assertEquals("0571-88882001", text(card, R.id.user_office_long));
        assertEquals("7001", text(card, R.id.user_office_short));
        assertEquals("Ship it", text(card, R.id.other_signature));

        card.findViewById(R.id.user_office_short_ll).performClick();
        Intent dial = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Tapping the short number opens the dialer with a tel: URI built from the short number,
        // not the long one.
        assertEquals("tel:7001", dial.getDataString());

        card.findViewById(R.id.user_mail_ll).performClick();
        Intent mail = shadowOf(card).getNextStartedActivity();
        assertEquals("com.jallaza.email.ui.sendmail.SendEmailActivity", mail.getComponent().getClassName());
        // The mail row starts an external mail screen by class name and passes the address in the
        // recipientMail extra.
        assertEquals("qianjiu@jallaza.com", mail.getStringExtra("recipientMail"));
    }

    @Test
    public void cardShowsTheMobileWhenThereIsNoWorkPhone() throws Exception {
        UserDetailActivity card = openCard("92002");
        // This person has no office number on record, so the card puts the mobile number in the
        // same field.
        assertEquals("13900002002", text(card, R.id.user_office_long));
    }

    @Test
    public void followIsRefusedAtTheLimit() throws Exception {
        int followed = ContactRoutes.attentionsOf("91001").size();
        // Setting the limit to the current follow count means one more follow goes over it: a
        // dialog appears, the toggle stays off and the server's list keeps its size.
        MFSPHelper.setInteger("contact_max", followed);
        UserDetailActivity card = openCard("92003");
        card.findViewById(R.id.toggle_button).performClick();
        ContactTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertFalse(((ToggleButton) card.findViewById(R.id.toggle_button)).isChecked());
        assertEquals(followed, ContactRoutes.attentionsOf("91001").size());
    }

    @Test
    public void avatarOpensTheViewer() throws Exception {
        UserDetailActivity card = openCard("92001");
        card.findViewById(R.id.user_avatar).performClick();
        Intent intent = shadowOf(card).getNextStartedActivity();
        assertEquals(AvatarActivity.class.getName(), intent.getComponent().getClassName());
        AvatarActivity viewer = Robolectric.buildActivity(AvatarActivity.class, intent).setup().get();
        // the downloaded picture is decoded into the viewer
        SubsamplingScaleImageView picture = viewer.findViewById(R.id.photoView);
        // The viewer only starts decoding once it is drawn, so decoded() draws it into a bitmap on
        // every poll.
        waitUntil(() -> ContactTestSupport.decoded(picture));
        // opened from a card: no save button
        assertEquals(View.GONE, viewer.findViewById(R.id.iv_download).getVisibility());
        viewer.findViewById(R.id.photoView).performClick();
        assertTrue(viewer.isFinishing());
    }
}
