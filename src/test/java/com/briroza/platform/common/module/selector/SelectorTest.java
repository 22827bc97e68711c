/*
 * Tests the person picker that a Selector starts for result: the started intent, the walk down the
 * tree to one team, the running selected count, the confirm button and the choices kept in
 * SelectManager. Each test signs in first, which resets SelectManager's static state, and then
 * opens the team through openAppTeam. Options built on Selector.Builder (title, member limit,
 * single choice, whether the signed-in user may be picked, confirm label) travel in the intent and
 * decide how taps on person rows change the selection.
 */
package com.briroza.platform.common.module.selector;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.briroza.platform.common.R;
import com.briroza.platform.common.module.ContactTestSupport;
import com.briroza.platform.common.module.selector.activity.SelectActivity;
import com.briroza.platform.common.module.selector.data.SelectUser;
import com.briroza.platform.common.module.selector.data.Selector;
import com.briroza.platform.common.module.selector.domain.SelectManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.briroza.platform.common.module.ContactTestSupport.row;
import static com.briroza.platform.common.module.ContactTestSupport.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The person picker started by a caller through Selector returns the people chosen in the org tree. */
@RunWith(RobolectricTestRunner.class)
public class SelectorTest {
    /**
     * Request code the picker is started with; openAppTeam checks that it comes back on the
     * recorded intent.
     */
    private static final int REQUEST = 7;

    private Activity caller;

    @Before
    public void setUp() throws Exception {
        ContactTestSupport.signInZhangSan();
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Starts the picker as a caller does and opens the company tree down to the App Team. */
    private SelectActivity openAppTeam(Selector selector) throws Exception {
        // Starting only records the intent in Robolectric, so the picker activity has to be built
        // from that recorded intent by hand.
        selector.select(caller, REQUEST);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(SelectActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(REQUEST, started.requestCode);
        SelectActivity picker = Robolectric.buildActivity(SelectActivity.class, started.intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.list);
        // Each tap opens one level, and waiting for a person row of the team shows the last level
        // has loaded before the picker is returned.
        row(list, R.id.title, "Stand-in Motors").performClick();
        row(list, R.id.title, "IT Department").performClick();
        row(list, R.id.title, "App Team").performClick();
        row(list, R.id.title, "Qian Jiu");
        return picker;
    }

    private static String selectNum(Activity picker) {
        return ((TextView) picker.findViewById(R.id.select_num)).getText().toString();
    }

    @Test
    public void pickedPeopleGoBackToTheCaller() throws Exception {
        SelectActivity picker = openAppTeam(new Selector.Builder().setTitle("Invite").build());
        RecyclerView list = picker.findViewById(R.id.list);
        // The confirm action starts disabled while nothing is selected.
        assertFalse(picker.findViewById(R.id.select_action).isEnabled());
        row(list, R.id.title, "Qian Jiu").performClick();
        row(list, R.id.title, "Chen Shi").performClick();
        assertEquals("Selected: 2", selectNum(picker));

        picker.findViewById(R.id.select_action).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Results are read from SelectManager's shared static selection, not from the result
        // intent; a SelectUser carrying only the empId already counts as selected.
        assertEquals(2, SelectManager.getSelects().size());
        SelectUser qian = new SelectUser();
        qian.setEmpId("2001");
        assertTrue(SelectManager.selected(qian));
        // The picked entry's user id follows the same pattern signIn uses, a 9 before the empId,
        // so 2001 becomes 92001.
        for (SelectUser user : SelectManager.getSelects()) {
            if ("2001".equals(user.getEmpId())) {
                assertEquals("92001", user.getUserId());
                assertEquals("qianjiu@jallaza.com", user.getEmail());
            }
        }
    }

    @Test
    public void pickerKeepsItsLimits() throws Exception {
        // at most one person
        SelectActivity picker = openAppTeam(new Selector.Builder().setMaxMembers(1).build());
        RecyclerView list = picker.findViewById(R.id.list);
        row(list, R.id.title, "Qian Jiu").performClick();
        // With a limit of one, the second pick is refused: the count stays at one and a toast
        // names the limit.
        row(list, R.id.title, "Chen Shi").performClick();
        assertEquals("Selected: 1", selectNum(picker));
        assertEquals("You can select at most 1 people", ShadowToast.getTextOfLatestToast());
        // picking again takes the person out
        row(list, R.id.title, "Qian Jiu").performClick();
        assertEquals("Nobody selected", selectNum(picker));

        // single choice: a new pick replaces the old one
        SelectManager.release();
        picker = openAppTeam(new Selector.Builder().singleSelect(true).canSelectMe(false).build());
        list = picker.findViewById(R.id.list);
        row(list, R.id.title, "Qian Jiu").performClick();
        row(list, R.id.title, "Chen Shi").performClick();
        // In single choice the second tap replaces the first, so exactly one entry remains and it
        // is the later pick.
        assertEquals(1, SelectManager.getSelects().size());
        assertEquals("2002", SelectManager.getSelects().iterator().next().getEmpId());
        // the signed-in user can't be picked here
        row(list, R.id.title, "Zhang San").performClick();
        assertEquals("2002", SelectManager.getSelects().iterator().next().getEmpId());
    }

    @Test
    public void confirmButtonShowsTheCallersLabel() throws Exception {
        // The label given to setSureContent replaces the confirm button's text.
        SelectActivity picker = openAppTeam(new Selector.Builder().singleSelect(true).setSureContent("Invite").build());
        assertEquals("Invite", ((TextView) picker.findViewById(R.id.select_action)).getText().toString());
    }
}
