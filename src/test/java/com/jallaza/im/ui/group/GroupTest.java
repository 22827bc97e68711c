/*
 * Walks group features through the app's screens, switching the signed-in user with ImTestSupport
 * between steps so each side sees the other's changes. Screens are built from the intents their
 * starters recorded, and results are passed back with receiveResult. forgetStarted clears recorded
 * intents so next returns the one the following action starts. Lists are laid out at a fixed size
 * so their rows are bound before find and tap search them by exact text, and confirm waits for the
 * latest dialog with an OK button. Group state is checked through the local database, and QR links
 * are read by decoding the shown bitmap.
 */
package com.jallaza.im.ui.group;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.module.selector.data.SelectUser;
import com.briroza.platform.common.module.selector.domain.SelectManager;
import com.briroza.platform.common.scan.scanBGA.QRCodeDecoder;
import com.jallaza.im.ImTestSupport;
import com.jallaza.im.R;
import com.jallaza.im.data.persistence.Group;
import com.jallaza.im.data.persistence.IMDatabase;
import com.jallaza.im.ui.chatting.ChattingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Zhang San makes a group of the people he picks; he renames it, its members see it without the owner's
 * controls; he adds a member and posts an announcement the members read, and posts one while a group
 * where he is a plain member syncs; he makes a member a manager, who
 * removes another member, and withdraws the role; its QR code lets another user join
 * once, and is refused once reset, once its sharer left and once the group is dissolved.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {

    private static IMDatabase db() {
        // Resolved through the current test's application on every call.
        return IMDatabase.getInstance(BaseApplication.getInstance());
    }

    /** Forgets the screens started so far (the next one waited for is then the one the next action starts). */
    private static void forgetStarted(Activity any) {
        shadowOf(any).clearNextStartedActivities();
    }

    /** Waits for the next screen started by from and returns its intent. */
    private static Intent next(Activity from) throws Exception {
        // A one-element array lets the lambda keep the intent. getNextStartedActivity removes what
        // it returns, so the intent found on the final check is stored rather than fetched again.
        Intent[] next = new Intent[1];
        ImTestSupport.waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Names the group on the naming screen, creates it and returns its id once its chat opens. */
    private static String nameAndCreate(Intent naming, String name) throws Exception {
        SetupGroupNameActivity setup = Robolectric.buildActivity(SetupGroupNameActivity.class, naming).setup().get();
        TextView enter = setup.findViewById(R.id.tv_enter_group);
        // Create stays disabled until a name is typed.
        assertFalse(enter.isEnabled());
        ((EditText) setup.findViewById(R.id.et_group_name)).setText(name);
        assertTrue(enter.isEnabled());
        // Clearing first makes next return the chat started by the create click.
        forgetStarted(setup);
        enter.performClick();
        Intent chat = next(setup);
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened with the new group's id as its session.
        String groupId = chat.getStringExtra(ChattingActivity.SESSION);
        // Three members are awaited: the two people passed in plus the creator, which holds for
        // both callers here.
        ImTestSupport.waitUntil(() -> db().groupDao().getGroupById(groupId) != null
                && db().groupMemberDao().getGroupMembersById(groupId).size() == 3);
        return groupId;
    }

    /** Zhang San makes a group with Li Si and Wang Wu (the naming step as the group list starts it). */
    private static String zhangSansGroup(String name) throws Exception {
        ImTestSupport.zhangSanOnline();
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // Calling startForResult directly skips the group list; the id list and the name list are
        // passed in the same order.
        SetupGroupNameActivity.startForResult(list, new ArrayList<>(Arrays.asList("1002", "1003")),
                new ArrayList<>(Arrays.asList("lisi", "wangwu")), true, 6666);
        // The naming intent is taken from the launcher's for-result queue.
        return nameAndCreate(shadowOf(list).getNextStartedActivityForResult().intent, name);
    }

    private static GroupDetailActivity openDetail(String groupId) {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare Activity launches the detail screen, so the intent carries whatever
        // startForResult puts in it.
        GroupDetailActivity.startForResult(chat, groupId, 6699);
        return Robolectric.buildActivity(GroupDetailActivity.class, shadowOf(chat).getNextStartedActivityForResult().intent).setup().get();
    }

    /** Opens the group's QR code screen and reads the link in the code shown. */
    private static QRCodeActivity openQr(String groupId) throws Exception {
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        forgetStarted(detail);
        // The stored Group row is passed, so the group must already be in the local database.
        QRCodeActivity.start(detail, db().groupDao().getGroupById(groupId), true);
        return Robolectric.buildActivity(QRCodeActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    private static String link(QRCodeActivity qr, Bitmap before) throws Exception {
        ImageView image = qr.findViewById(R.id.qr_rl_image);
        // The bitmap is compared by identity. With null, any shown code passes; after a reset the
        // old bitmap is passed, so the wait ends only on a new one.
        ImTestSupport.waitUntil(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap() != before);
        // The link is read by decoding the shown bitmap, not from any field of the screen.
        return QRCodeDecoder.syncDecodeQRCode(((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    /** Lays the list out on a phone-sized screen, so its rows are bound. */
    private static RecyclerView laidOut(RecyclerView list) {
        // Exact 1080 by 2000 specs and a matching layout make the list bind its visible rows;
        // returning the list lets callers lay out inside a find call.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    /** Clicks the clickable view holding this text. */
    private static void tap(View root, String text) {
        View hit = find(root, text);
        assertNotNull(text, hit);
        while (!hit.hasOnClickListeners()) hit = (View) hit.getParent();
        hit.performClick();
    }

    private static View find(View view, String text) {
        // The search is depth-first in child order; the first TextView whose whole text equals the
        // given one wins, and partial matches do not count.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = find(((ViewGroup) view).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    private static SelectUser picked(String empId, String adName, String name) {
        // The display name set here is the text later searched for in member lists.
        SelectUser u = new SelectUser();
        u.setEmpId(empId);
        u.setAdName(adName);
        u.setDisplayName(name);
        return u;
    }

    @Test
    public void createsAGroupOfThePickedPeople() throws Exception {
        ImTestSupport.zhangSanOnline();
        GroupListActivity list = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        list.findViewById(R.id.right_text).performClick();
        // The picker is never built: SelectManager is filled directly and an empty result intent
        // is delivered, so the picks travel through SelectManager and not through the intent.
        ShadowActivity.IntentForResult picker = shadowOf(list).getNextStartedActivityForResult();
        SelectManager.release();
        SelectManager.addSelect(picked("1002", "lisi", "Li Si"));
        SelectManager.addSelect(picked("1003", "wangwu", "Wang Wu"));
        shadowOf(list).receiveResult(picker.intent, Activity.RESULT_OK, new Intent());

        // two people picked: the group is named before it is made
        ShadowActivity.IntentForResult naming = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(SetupGroupNameActivity.class.getName(), naming.intent.getComponent().getClassName());
        String groupId = nameAndCreate(naming.intent, "Launch team");
        // The name typed on the naming screen must be stored on the group row.
        assertEquals("Launch team", db().groupDao().getGroupById(groupId).getGroupName());
    }

    @Test
    public void theOwnerRenamesTheGroupAndMembersSeeItWithoutOwnerControls() throws Exception {
        String groupId = zhangSansGroup("Design review");
        GroupDetailActivity detail = openDetail(groupId);
        View manage = detail.findViewById(R.id.rl_group_manager);
        ImTestSupport.waitUntil(() -> manage.getVisibility() == View.VISIBLE);
        // The management row and the dissolve button are the owner's controls; the member's view
        // later expects both hidden.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_group_dissolution).getVisibility());

        detail.findViewById(R.id.rl_group_name).performClick();
        ShadowActivity.IntentForResult renaming = shadowOf(detail).getNextStartedActivityForResult();
        // The rename screen is built from the recorded for-result intent.
        ModifyGroupNameActivity modify = Robolectric.buildActivity(ModifyGroupNameActivity.class, renaming.intent).setup().get();
        ((EditText) modify.findViewById(R.id.et_group_name)).setText("Design board");
        modify.findViewById(R.id.right_text).performClick();
        assertTrue(modify.isFinishing());
        // The rename screen's result code and intent are handed back to the detail screen with
        // receiveResult.
        shadowOf(detail).receiveResult(renaming.intent, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        // The detail screen's success toast is the check that the rename went through.
        ImTestSupport.waitUntil(() -> detail.getString(R.string.group_detail_modify_success).equals(ShadowToast.getTextOfLatestToast()));

        // Li Si, a plain member, sees the new name, may leave but neither manage nor dissolve it
        ImTestSupport.liSiOnline();
        GroupDetailActivity seen = openDetail(groupId);
        TextView name = seen.findViewById(R.id.tv_group_name);
        // Both the new name and the quit label are awaited, so the member's detail is filled
        // before visibility is checked.
        ImTestSupport.waitUntil(() -> "Design board".contentEquals(name.getText())
                && seen.getString(R.string.group_detail_quit).contentEquals(((TextView) seen.findViewById(R.id.tv_group_quit)).getText()));
        assertEquals(View.GONE, seen.findViewById(R.id.rl_group_manager).getVisibility());
        assertEquals(View.GONE, seen.findViewById(R.id.tv_group_dissolution).getVisibility());
    }

    @Test
    public void theOwnerAddsAMemberAndPostsAnAnnouncementMembersRead() throws Exception {
        String groupId = zhangSansGroup("Release train");
        GroupDetailActivity detail = openDetail(groupId);
        ImTestSupport.waitUntil(() -> detail.findViewById(R.id.rl_group_manager).getVisibility() == View.VISIBLE);

        // the "Add" tile of the members grid opens the picker; Zhao Liu is picked
        RecyclerView members = detail.findViewById(R.id.rv_member);
        // The grid is laid out on each check, so the Add tile is bound once the members arrive.
        ImTestSupport.waitUntil(() -> find(laidOut(members), detail.getString(R.string.group_detail_add)) != null);
        tap(members, detail.getString(R.string.group_detail_add));
        ShadowActivity.IntentForResult picker = shadowOf(detail).getNextStartedActivityForResult();
        SelectManager.release();
        SelectManager.addSelect(picked("1004", "zhaoliu", "Zhao Liu"));
        shadowOf(detail).receiveResult(picker.intent, Activity.RESULT_OK, new Intent());
        // Four members: the three from creation plus the one picked.
        ImTestSupport.waitUntil(() -> db().groupMemberDao().getGroupMembersById(groupId).size() == 4);

        // the announcement: written by the owner, confirmed, it goes to the group
        forgetStarted(detail);
        // Opened without a result request, so the plain started-activity queue holds its intent.
        detail.findViewById(R.id.rl_group_declare_none).performClick();
        GroupDeclareActivity declare = Robolectric.buildActivity(GroupDeclareActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ((EditText) declare.findViewById(R.id.group_declare_message_edit)).setText("Code freeze on Thursday");
        declare.findViewById(R.id.right_sub_text).performClick();
        ImTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // OK in the confirm dialog posts the announcement, after which the screen must finish.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bt_ok).performClick();
        ImTestSupport.waitUntil(declare::isFinishing);

        // Zhao Liu, the new member, reads it on the group's info
        ImTestSupport.signInIm("1004", "zhaoliu", "赵六");
        GroupDetailActivity seen = openDetail(groupId);
        TextView text = seen.findViewById(R.id.rl_group_declare_text);
        // The member signed in as 1004 must read the text on the group detail, with the
        // announcement row visible.
        ImTestSupport.waitUntil(() -> text.getText().toString().contains("Code freeze on Thursday"));
        assertEquals(View.VISIBLE, seen.findViewById(R.id.rl_group_declare).getVisibility());
    }

    @Test
    public void theOwnerPostsAnAnnouncementWhileAGroupWhereHeIsAPlainMemberSyncs() throws Exception {
        // Li Si makes a group with Zhang San as a plain member
        ImTestSupport.liSiOnline();
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        SetupGroupNameActivity.startForResult(list, new ArrayList<>(Arrays.asList("1001", "1003")),
                new ArrayList<>(Arrays.asList("zhangsan", "wangwu")), true, 6666);
        // Created while the liSiOnline user is signed in, so in this group the zhangSanOnline user
        // is a plain member.
        String liSis = nameAndCreate(shadowOf(list).getNextStartedActivityForResult().intent, "Lunch club");

        String groupId = zhangSansGroup("Sprint review");
        GroupDetailActivity detail = openDetail(groupId);
        ImTestSupport.waitUntil(() -> detail.findViewById(R.id.rl_group_manager).getVisibility() == View.VISIBLE);
        forgetStarted(detail);
        detail.findViewById(R.id.rl_group_declare_none).performClick();
        GroupDeclareActivity declare = Robolectric.buildActivity(GroupDeclareActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();

        // meanwhile Li Si's group's info is opened, which syncs its members
        openDetail(liSis);
        // The declare screen was opened before this detail, so the announcement is posted after
        // another group's member sync has run in between.
        ImTestSupport.waitUntil(() -> db().groupMemberDao().getGroupMembersById(liSis).size() == 3);
        ((EditText) declare.findViewById(R.id.group_declare_message_edit)).setText("Demo at 4");
        declare.findViewById(R.id.right_sub_text).performClick();
        confirm();
        ImTestSupport.waitUntil(declare::isFinishing);
        // The latest toast must not be the forward_not_right text.
        assertFalse(declare.getString(R.string.forward_not_right).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theOwnerMakesAMemberManagerWhoThenRemovesAnother() throws Exception {
        String groupId = zhangSansGroup("Budget board");
        ImTestSupport.orgDownloaded();
        GroupDetailActivity detail = openDetail(groupId);
        View manage = detail.findViewById(R.id.rl_group_manager);
        ImTestSupport.waitUntil(() -> manage.getVisibility() == View.VISIBLE);

        // group management, managers, add: Li Si is picked among the plain members and confirmed
        manage.performClick();
        // Each step of the manager flow builds the next screen from the intent the previous one
        // recorded.
        GroupManagerActivity management = Robolectric.buildActivity(GroupManagerActivity.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        management.findViewById(R.id.rl_set_manager).performClick();
        SetupGroupManagerActivity managers = Robolectric.buildActivity(SetupGroupManagerActivity.class,
                shadowOf(management).getNextStartedActivity()).setup().get();
        managers.findViewById(R.id.ll_add_manager).performClick();
        GroupMemberListActivity picking = Robolectric.buildActivity(GroupMemberListActivity.class,
                shadowOf(managers).getNextStartedActivity()).setup().get();
        RecyclerView plain = picking.findViewById(R.id.rv_member);
        ImTestSupport.waitUntil(() -> find(laidOut(plain), "Li Si") != null);
        tap(plain, "Li Si");
        picking.findViewById(R.id.select_action).performClick();
        // Confirming the pick finishes the picker, and the managers list must then show Li Si.
        ImTestSupport.waitUntil(picking::isFinishing);
        RecyclerView listed = managers.findViewById(R.id.rv_administrator);
        ImTestSupport.waitUntil(() -> find(laidOut(listed), "Li Si") != null);

        // Li Si, now a manager, removes Wang Wu through the "Remove" tile of the members grid
        ImTestSupport.liSiOnline();
        ImTestSupport.orgDownloaded();
        GroupDetailActivity liSis = openDetail(groupId);
        RecyclerView grid = liSis.findViewById(R.id.rv_member);
        // As a manager, Li Si gets the Remove tile in the grid but not the owner's management row.
        ImTestSupport.waitUntil(() -> find(laidOut(grid), liSis.getString(R.string.group_detail_delete)) != null);
        assertEquals(View.GONE, liSis.findViewById(R.id.rl_group_manager).getVisibility());
        tap(grid, liSis.getString(R.string.group_detail_delete));
        ShadowActivity.IntentForResult removal = shadowOf(liSis).getNextStartedActivityForResult();
        GroupMemberListActivity removing = Robolectric.buildActivity(GroupMemberListActivity.class, removal.intent).setup().get();
        RecyclerView lower = removing.findViewById(R.id.rv_member);
        ImTestSupport.waitUntil(() -> find(laidOut(lower), "Wang Wu") != null);
        // The owner is not offered for removal.
        assertNull(find(lower, "Zhang San"));
        tap(lower, "Wang Wu");
        removing.findViewById(R.id.select_action).performClick();
        confirm();
        ImTestSupport.waitUntil(removing::isFinishing);
        // The removal result is handed back so the detail screen shows its delete success toast.
        shadowOf(liSis).receiveResult(removal.intent, shadowOf(removing).getResultCode(), shadowOf(removing).getResultIntent());
        assertEquals(liSis.getString(R.string.group_detail_delete_success), ShadowToast.getTextOfLatestToast());

        // the owner hears of it, then withdraws Li Si's manager role on the managers screen
        ImTestSupport.zhangSanOnline();
        // Back as the owner, the group is awaited at two members: three after creation, minus Wang
        // Wu.
        ImTestSupport.waitUntil(() -> db().groupMemberDao().getGroupMembersById(groupId).size() == 2);
        // The management screen built earlier is reused to open a fresh managers screen.
        management.findViewById(R.id.rl_set_manager).performClick();
        SetupGroupManagerActivity again = Robolectric.buildActivity(SetupGroupManagerActivity.class,
                shadowOf(management).getNextStartedActivity()).setup().get();
        RecyclerView current = again.findViewById(R.id.rv_administrator);
        ImTestSupport.waitUntil(() -> find(laidOut(current), "Li Si") != null);
        // Li Si is the only manager, so position 0 is that row; its del button leads to the
        // confirm dialog.
        current.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.del).performClick();
        confirm();
        // An empty managers list shows the role was withdrawn.
        ImTestSupport.waitUntil(() -> current.getAdapter().getItemCount() == 0);
    }

    @Test
    public void theGroupQrCodeLetsAnotherUserJoinOnce() throws Exception {
        String groupId = zhangSansGroup("Kickoff");
        String link = link(openQr(groupId), null);
        // The decoded link must carry the group's id as a groupId parameter.
        assertTrue(link, link.contains("groupId=" + groupId));

        // Sun Qi scans it: the join screen names the group, joining opens its chat
        ImTestSupport.signInIm("1005", "sunqi", "孙七");
        Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();
        forgetStarted(scanner);
        // ScanUtil resolves the link for the scanning screen, whose shadow then records the screen
        // it starts.
        new ScanUtil(scanner).resolve(link);
        Intent join = next(scanner);
        assertEquals(JoinGroupActivity.class.getName(), join.getComponent().getClassName());
        JoinGroupActivity joining = Robolectric.buildActivity(JoinGroupActivity.class, join).setup().get();
        // The join screen names the group before joining.
        assertEquals("Kickoff", ((TextView) joining.findViewById(R.id.join_name)).getText().toString());
        forgetStarted(joining);
        joining.findViewById(R.id.join_join).performClick();
        Intent chat = next(joining);
        // Joining opens the group's chat.
        assertEquals(groupId, chat.getStringExtra(ChattingActivity.SESSION));

        // scanned again, the code leads straight into the chat: Sun Qi is a member now
        forgetStarted(scanner);
        new ScanUtil(scanner).resolve(link);
        Intent again = next(scanner);
        // A second scan by the new member skips the join screen.
        assertEquals(ChattingActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(groupId, again.getStringExtra(ChattingActivity.SESSION));
    }

    @Test
    public void anOutsideLinkScannedOpensWithoutTheLoginToken() throws Exception {
        ImTestSupport.zhangSanOnline();
        Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();
        forgetStarted(scanner);
        new ScanUtil(scanner).resolve("https://news.example.org/today");
        confirm();
        // Equality with the scanned link means nothing was added to the opened URL.
        assertEquals("https://news.example.org/today", next(scanner).getStringExtra("URL"));
    }

    /** Sun Qi scans the link: the join screen's reason why the code can't be used. */
    private static String refusal(String link) throws Exception {
        ImTestSupport.signInIm("1005", "sunqi", "孙七");
        Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();
        forgetStarted(scanner);
        new ScanUtil(scanner).resolve(link);
        JoinGroupActivity joining = Robolectric.buildActivity(JoinGroupActivity.class, next(scanner)).setup().get();
        // the panel covers the join button
        TextView why = joining.findViewById(R.id.qr_invalid_tv1);
        assertNotNull(why);
        // The refusal text is returned for the caller to compare with a resource string.
        return why.getText().toString();
    }

    private static void confirm() throws Exception {
        // Requiring dialog_bt_ok keeps a latest dialog without that button, such as a menu still
        // showing, from being taken for the confirm dialog.
        ImTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bt_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bt_ok).performClick();
    }

    @Test
    public void aCodeIsRefusedOnceResetOnceItsSharerLeftAndOnceTheGroupIsDissolved() throws Exception {
        String groupId = zhangSansGroup("Offsite");
        QRCodeActivity qr = openQr(groupId);
        String old = link(qr, null);
        // The bitmap shown now is kept so that link can wait for a different one after the reset.
        Bitmap shown = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qr_rl_image)).getDrawable()).getBitmap();
        // the owner resets the code: menu, "Reset QR code", confirm
        qr.findViewById(R.id.right_img).performClick();
        ImTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The reset item is tapped by its text inside the menu dialog's decor view.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), qr.getString(R.string.qrcode_reload));
        confirm();
        String current = link(qr, shown);
        // The link read after the reset must differ from the old one.
        assertFalse(old.equals(current));
        // Once the code is reset, the old link is refused with the invalid tip.
        assertEquals(qr.getString(R.string.qrcode_invalid_tip1), refusal(old));

        // Li Si shares the code, then leaves the group
        ImTestSupport.liSiOnline();
        GroupDetailActivity liSis = openDetail(groupId);
        TextView name = liSis.findViewById(R.id.tv_group_name);
        ImTestSupport.waitUntil(() -> "Offsite".contentEquals(name.getText()));
        // This code is opened while Li Si is signed in and is refused after Li Si quits.
        String liSisCode = link(openQr(groupId), null);
        liSis.findViewById(R.id.tv_group_quit).performClick();
        confirm();
        ImTestSupport.waitUntil(liSis::isFinishing);
        // qr is used here only for its resources.
        assertEquals(qr.getString(R.string.qrcode_inveter_out), refusal(liSisCode));

        // Zhang San dissolves the group
        ImTestSupport.zhangSanOnline();
        GroupDetailActivity owners = openDetail(groupId);
        // The dissolve button is one of the owner's controls, so it is awaited before the click.
        ImTestSupport.waitUntil(() -> owners.findViewById(R.id.tv_group_dissolution).getVisibility() == View.VISIBLE);
        owners.findViewById(R.id.tv_group_dissolution).performClick();
        confirm();
        ImTestSupport.waitUntil(owners::isFinishing);
        // The code current since the reset is refused once the group is dissolved.
        assertEquals(qr.getString(R.string.qrcode_group_dissmiss), refusal(current));
    }
}
