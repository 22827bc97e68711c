/*
 * Shows the settings screen of one group chat: its name, notice, member avatars, pin and mute
 * switches, and the quit, dissolve and clear actions. The activity is the view of a presenter:
 * onCreate builds the views, then initData asks the presenter for the group, the user's own
 * membership, the member list and the conversation, and the presenter answers through callbacks
 * such as setGroupInfo, setSelfInfo, setGroupMembers and refreshAdapter. These callbacks share
 * mRole, the user's role in the group, which decides which rows and labels appear and how many
 * avatars are shown. Child screens for renaming, picking members, transferring ownership and
 * managing the group report back through onActivityResult, which passes the outcome to the
 * presenter.
 */
package com.jallaza.im.ui.group;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.TopBar;
import com.jallaza.im.R;
import com.jallaza.im.common.Contants;
import com.jallaza.im.common.utils.UserTypeUtil;
import com.jallaza.im.data.persistence.Conversation;
import com.jallaza.im.data.persistence.Group;
import com.jallaza.im.data.persistence.GroupMember;
import com.jallaza.im.notification.MuteNotificationManager;
import com.jallaza.im.ui.group.adapter.DetailMemberAdapter;
import com.jallaza.im.ui.group.presenter.GroupDetailPresenter;
import com.jallaza.im.ui.group.presenter.GroupDetailPresenterImpl;
import com.jallaza.im.ui.historymsg.SearchHistoryMainActivity;
import com.briroza.platform.common.emoji.EmotionSpanUtil;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.selector.data.SelectUser;
import com.briroza.platform.common.module.selector.domain.SelectManager;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.common.utils.BaiduStatistics;
import com.briroza.platform.common.utils.CountlyStatistics;
import com.briroza.platform.common.utils.Statistics;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.utils.IMPatternUtil;
import com.briroza.platform.framework.utils.XLog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.yuntongxun.ecsdk.im.ECGroupMember;

import commondialog.CommonDialogUtil;
import commondialog.IDialog;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GroupDetailActivity extends BaseActivity<GroupDetailPresenter> implements
        GroupDetailPresenter.GroupDetailView {

    /**
     * Intent extra key that carries the id of the group to show; initData reads it back.
     */
    private static final String GROUP_ID = "groupId";
    /**
     * Result extra set to true in onGroupDelete, so the caller can tell that the group it opened
     * no longer exists.
     */
    public static final String IS_GROUP_DELETE = "isGroupDelete";

    /**
     * Opens the screen for a group and expects a result, which is only set when the group is
     * deleted while the screen is open.
     */
    public static void startForResult(Activity activity, String GroupId, int requestCode) {
        Intent intent = new Intent(activity, GroupDetailActivity.class);
        intent.putExtra(GROUP_ID, GroupId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Request codes that onActivityResult uses to tell which child screen returned; the two
     * private ones are only used inside this class.
     */
    private static final int MODIFY_REQUEST_CODE = 99;

    private static final int MANAGER_REQUEST_CODE = 33;
    public static final int ADD_MEMBER_REQUEST_CODE = 1001;
    public static final int VIEW_MEMBER_REQUEST_CODE = 1002;
    public static final int TRANSFER_OWNER_REQUEST_CODE = 1003;
    public static final int DELETE_MEMBER_REQUEST_CODE = 1004;
    private GroupDetailPresenter mPresenter;
    private TopBar mTopBar;
    private TextView tvGroupName;
    private RelativeLayout rlGroupMore;
    private TextView tvGroupQuit;
    private TextView tvGroupDissolution;
    private RecyclerView rvMember;
    private DetailMemberAdapter adapter;
    private RelativeLayout rlGroupManager;
    /**
     * Starts as MEMBER and is replaced once setSelfInfo or setGroupMembers finds the current user,
     * so owner-only rows stay hidden until then.
     */
    private ECGroupMember.Role mRole = ECGroupMember.Role.MEMBER;
    private ToggleButton tbSetTop;
    private ToggleButton tbNotice;

    /**
     * Member list from the last accepted refresh; noRefresh compares new lists against it to skip
     * redundant redraws.
     */
    private List<GroupMember> mMembers = new ArrayList<>();
    /**
     * Employee ids whose avatars are shown, capped in setGroupMembers; refreshAdapter builds its
     * rows in this order.
     */
    private List<String> empIds = new ArrayList<>();
    private List<UserInfo> userInfoList = new ArrayList<>();
    private String myEmpId;
    private String adName;
    private String mGroupId;
    private String groupName;
    private RelativeLayout rlGroupClear;
    private boolean isTop;
    private Conversation mConversation;
    /**
     * One SelectUser per current member holding only the employee id; onActivityResult removes
     * these from the picker result, and the adapter also receives them.
     */
    private HashSet<SelectUser> users = new HashSet<>();
    private LinearLayout mGroupDeclare;
    private RelativeLayout mGroupDeclareNone;
    private TextView mGroupDeclareText;
    private Group mGroup;
    /**
     * Parallel lists rebuilt for each invite: entry i of newMembers and entry i of loginNames
     * belong to the same picked user.
     */
    private List<String> newMembers = new ArrayList<>();
    private List<String> loginNames = new ArrayList<>();
    private boolean isMuteNotice;
    private String imId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData ends with setMuteNotice, which uses
        // tbNotice and mTopBar, and the presenter callbacks write into these views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);
        initView();
        initData();
        initRV();
    }

    @Override
    protected GroupDetailPresenter initPresenter() {
        mPresenter = new GroupDetailPresenterImpl();
        return mPresenter;
    }

    private void initView() {
        initTopBar(this);

        tvGroupName = findViewById(R.id.tv_group_name);

        rvMember = findViewById(R.id.rv_member);
        findViewById(R.id.rl_group_name).setOnClickListener(v -> {
            modifyGroupName();
            BaiduStatistics.onEvent(this, "chat_dialog_group_name", "消息_群聊_群设置_群名称");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


        findViewById(R.id.rl_group_qrcode).setOnClickListener(v -> {
            getQRCode();
            BaiduStatistics.onEvent(this, "chat_dialog_group_qrcode", "消息_群聊_群设置_群二维码");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


        rlGroupMore = findViewById(R.id.rl_group_more);
        rlGroupMore.setOnClickListener(v -> {
            viewMoreMember();
            BaiduStatistics.onEvent(this, "chat_dialog_group_members", "消息_群聊_群设置_查看更多群成员");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        rlGroupManager = findViewById(R.id.rl_group_manager);
        rlGroupManager.setOnClickListener(v -> {
            toManager();
            BaiduStatistics.onEvent(this, "chat_dialog_group_manage", "消息_群聊_群设置_群管理");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


        tbSetTop = findViewById(R.id.tb_top);
        // Sends the opposite of the stored isTop, not the switch's own checked state; with no
        // conversation loaded yet, nothing is sent.
        tbSetTop.setOnClickListener(view -> {
            if (mConversation != null) {
                mPresenter.setSessionToTop(mConversation, !isTop);
                BaiduStatistics.onEvent(this, "chat_dialog_group_top", "消息_群聊_群设置_置顶聊天");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        tbNotice = findViewById(R.id.tb_notice);
        // Like the pin switch, this asks for the inverse of isMuteNotice and needs the
        // conversation to be loaded first.
        tbNotice.setOnClickListener(view -> {
            if (mConversation != null) {
                mPresenter.setMuteNotice(mGroupId, !isMuteNotice);
                BaiduStatistics.onEvent(this, "chat_dialog_group_disturb", "消息_群聊_群设置_消息免打扰");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        mGroupDeclareNone = findViewById(R.id.rl_group_declare_none);
        mGroupDeclareNone.setOnClickListener(v -> {
            // The empty-notice row and the notice row open the same editor; both need the group
            // and conversation to have loaded.
            if (mGroup != null && mConversation != null) {
                boolean isAdmin = mRole == ECGroupMember.Role.MEMBER;
                GroupDeclareActivity.start(this, mConversation.getSessionId(), mGroupId, mGroup.getGroupDeclared(), isAdmin);
                BaiduStatistics.onEvent(this, "chat_dialog_group_notice", "消息_群聊_群设置_群公告");

            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mGroupDeclare = findViewById(R.id.rl_group_declare);
        mGroupDeclare.setOnClickListener(v -> {
            if (mGroup != null && mConversation != null) {
                boolean isAdmin = mRole == ECGroupMember.Role.MEMBER;
                GroupDeclareActivity.start(this, mConversation.getSessionId(), mGroupId, mGroup.getGroupDeclared(), isAdmin);
                BaiduStatistics.onEvent(this, "chat_dialog_group_notice", "消息_群聊_群设置_群公告");

            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mGroupDeclareText = findViewById(R.id.rl_group_declare_text);

        rlGroupClear = findViewById(R.id.rl_group_clear);
        rlGroupClear.setOnClickListener(v -> {
            BaiduStatistics.onEvent(this, "chat_dialog_group_clear", "消息_群聊_群设置_清空聊天记录");
            clearMessage();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(R.id.tv_group_search_history).setOnClickListener(v -> {
            SearchHistoryMainActivity.start(GroupDetailActivity.this, mGroupId, true);
            BaiduStatistics.onEvent(this, "chat_dialog_group_content", "消息_群聊_群设置_查找聊天内容");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tvGroupQuit = findViewById(R.id.tv_group_quit);
        tvGroupQuit.setOnClickListener(view -> {
            quit();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        tvGroupDissolution = findViewById(R.id.tv_group_dissolution);
        tvGroupDissolution.setOnClickListener(view -> {
            dissolution();
            BaiduStatistics.onEvent(this, "chat_dialog_group_Dissolution", "消息_群聊_群设置_解散该群");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // Run here with the default MEMBER role, so the plain quit label shows until
        // setGroupMembers finds the real role and calls it again.
        showBottomSheet();
    }

    private void initTopBar(Activity activity) {
        mTopBar = TopBar.inflate(activity);
        mTopBar.leftImg(R.drawable.top_back_blue, v -> {
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                })
                .show(6)
                .titleRightImg(R.drawable.iv_mute_notice_grey);
    }


    private void viewMoreMember() {
        // Mode 3 is the member-list mode for viewing; the quit flow uses mode 2 of the same screen
        // to pick a new owner.
        GroupMemberListActivity.startForRequest(this, mGroupId, 3, VIEW_MEMBER_REQUEST_CODE);
    }

    private void getQRCode() {
        CountlyStatistics.onCountEvent("chat_dialog_group_qrcode");
        // The QR screen gets the group and whether the user is owner or manager; mGroup is still
        // null if it is opened before setGroupInfo has run.
        QRCodeActivity.start(this, mGroup, isCreateOrManager());
    }

    private void initData() {
        // Reads the login user once; imId is the IM account form of the employee id and is
        // compared against member accounts elsewhere.
        mGroupId = getIntent().getStringExtra(GROUP_ID);
        myEmpId = CommonHelper.getLoginConfig().getmUserInfo().getEmpId();
        adName = CommonHelper.getLoginConfig().getmUserInfo().getEmpAdname();
        imId = UserTypeUtil.toImId(myEmpId, 1);
        // Asks for the group, own role, members and conversation, then asks for group members and
        // group info to be synced; each answer comes back through a view callback.
        mPresenter.getGroup(mGroupId);
        mPresenter.getSelfInfo(imId, mGroupId);
        mPresenter.getGroupMember(mGroupId);
        mPresenter.getConversation(mGroupId);
        mPresenter.syncGroupMember(mGroupId,imId);
        mPresenter.syncGroupInfo(mGroupId);
        // Mute state comes from a local set, not from the presenter, so it can be shown at once.
        setMuteNotice();
    }



    private void initRV() {
        rvMember.setHasFixedSize(true);
        // Five columns, so the 10 cells that setGroupMembers and refreshAdapter produce fill two
        // rows.
        rvMember.setLayoutManager(new GridLayoutManager(this, 5));
    }


    private void modifyGroupName() {
        // The boolean tells the rename screen whether the user is the owner; the new name comes
        // back under MODIFY_REQUEST_CODE.
        if (isCreate()) {
            ModifyGroupNameActivity.startForResult(this, groupName, true, MODIFY_REQUEST_CODE);
        } else {
            ModifyGroupNameActivity.startForResult(this, groupName, false, MODIFY_REQUEST_CODE);
        }
    }

    private void toManager() {
        GroupManagerActivity.startForResult(this, mGroupId, MANAGER_REQUEST_CODE);
    }

    private void showBottomSheet() {
        // Owners see the transfer-and-quit label and the dissolve button; everyone else sees a
        // plain quit and no dissolve button.
        if (isCreate()) {
            tvGroupQuit.setText(R.string.group_detail_owner_quit);
            tvGroupDissolution.setVisibility(View.VISIBLE);
        } else {
            tvGroupQuit.setText(R.string.group_detail_quit);
            tvGroupDissolution.setVisibility(View.GONE);
        }
    }

    private void quit() {
        // An owner cannot simply leave: first a new owner is picked, and onActivityResult then
        // quits after TRANSFER_OWNER_REQUEST_CODE returns OK.
        if (isCreate()) {
            BaiduStatistics.onEvent(this, "chat_dialog_group_exit", "消息_群聊_群设置_转让群主并退出");
            GroupMemberListActivity.startForRequest(this, mGroupId, 2, TRANSFER_OWNER_REQUEST_CODE);
        } else {
            CommonDialogUtil.createTitleDialog(this,
                    R.string.group_detail_quit_alert,
                    R.string.confirm,
                    dialog -> {
                        // The dialog closes before the presenter call, so a slow or failing quit
                        // leaves no dialog open.
                        dialog.dismiss();
                        BaiduStatistics.onEvent(this, "chat_dialog_group_quitgroup", "消息_群聊_群设置_退出群组");
                        mPresenter.quitGroup(mGroupId, adName);
                    },
                    R.string.cancle,
                    IDialog::dismiss);
        }
    }

    private void dissolution() {
        CommonDialogUtil.createTitleDialog(this,
                R.string.group_detail_dissolution_alert,
                R.string.confirm,
                dialog -> {
                    dialog.dismiss();
                    Statistics.onEvent("chat_dissolution");
                    // The presenter is given the user's login name with the group id;
                    // onDissolveGroup closes the screen when it is done.
                    mPresenter.dissolveGroup(mGroupId, adName);
                },
                R.string.cancle,
                IDialog::dismiss);
    }

    private void clearMessage() {
        CommonDialogUtil.createTitleDialog(this,
                R.string.group_detail_clear_alert,
                R.string.clear_alert,
                dialog -> {
                    dialog.dismiss();
                    // Only local messages for this group are removed, after the user confirms.
                    mPresenter.deleteLocalMessage(mGroupId);
                },
                R.string.cancle,
                IDialog::dismiss);
    }

    @Override
    public void showError(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public Context getAppContext() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results other than RESULT_OK are ignored for every request code, so a cancelled child
        // screen changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == MODIFY_REQUEST_CODE) {
                if (intent != null) {
                    String newGroupName = intent.getStringExtra("newGroupName");
                    mPresenter.modifyGroupName(mGroup, newGroupName, imId);
                }
            } else if (requestCode == ADD_MEMBER_REQUEST_CODE) {
                loginNames.clear();
                newMembers.clear();
                // The picker's selection includes members already in the group; removing the
                // entries that match users leaves the newly picked people, and those without an
                // employee id are skipped.
                HashSet<SelectUser> selects = SelectManager.getSelects();
                selects.removeAll(users);
                for (SelectUser user : selects) {
                    if (user.getEmpId() != null) {
                        newMembers.add(user.getEmpId());
                        loginNames.add(user.getAdName());
                    }
                }
                // The selection is read and filtered before the picker's shared state is released,
                // and only then is the invite sent.
                SelectManager.release();
                mPresenter.inviteJoinGroup(mGroupId, loginNames, newMembers, imId);
            } else if (requestCode == TRANSFER_OWNER_REQUEST_CODE) {
                // Reached after a new owner has been chosen, so quitting now goes ahead as an
                // ordinary member leaving.
                mPresenter.quitGroup(mGroup.getGroupId(), adName);
            } else if (requestCode == DELETE_MEMBER_REQUEST_CODE) {
                // Success is only reported here; the member list itself is refreshed by later
                // presenter callbacks.
                showError(getString(R.string.group_detail_delete_success));
            }
        }
    }


    @Override
    public void setGroupInfo(Group group) {
        // Callbacks for other groups are ignored, and a joined flag of 0 means the user is no
        // longer in this group, so the screen closes.
        if (mGroupId.equals(group.getGroupId())) {
            if (group.getJoined() == 0) {
                finish();
                return;
            }
            mGroup = group;
            groupName = mGroup.getGroupName();
            tvGroupName.setText(groupName);
            // An empty notice shows the placeholder row; otherwise the text is shown first with
            // emoji spans and then again once links and phone numbers are marked.
            if (TextUtils.isEmpty(mGroup.getGroupDeclared())) {
                mGroupDeclareNone.setVisibility(View.VISIBLE);
                mGroupDeclare.setVisibility(View.GONE);
            } else {
                mGroupDeclare.setVisibility(View.VISIBLE);
                mGroupDeclareNone.setVisibility(View.GONE);
                SpannableString motionSpannable = EmotionSpanUtil.getInstance().getMotionSpannable(mGroup.getGroupDeclared());
                mGroupDeclareText.setText(motionSpannable);
                setUrlSpannable(motionSpannable);
            }
        }


    }

    public void setUrlSpannable(SpannableString spannableString) {
        // Link matching runs on the presenter's executor and the result is set on the main thread;
        // the presenter keeps the disposable, and errors are only logged.
        Disposable disposable1 =
                matchURL(spannableString)
                        .subscribeOn(Schedulers.from(mPresenter.getExecutors()))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> mGroupDeclareText.setText(s),
                                XLog::e);
        mPresenter.addDisposable(disposable1);
    }

    @NonNull
    private Single<SpannableString> matchURL(SpannableString spannableString) {
        // The click callback for the matched links and phone numbers is empty, so the spans are
        // marked but a tap does nothing.
        return IMPatternUtil
                .setUrlAndPhoneSpan(spannableString, 0,
                        (view, url) -> {
                        });
    }

    @Override
    public void setSelfInfo(GroupMember groupMember) {
        // The stored role number counts from 1 while enum ordinals count from 0: role 1 maps to
        // values()[0]; refreshAdapter adds 1 back when it hands the role to the adapter.
        mRole = ECGroupMember.Role.values()[groupMember.getRole() - 1];
        if (isCreate()) {
            rlGroupManager.setVisibility(View.VISIBLE);
        } else {
            rlGroupManager.setVisibility(View.GONE);
        }
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void setGroupMembers(List<GroupMember> members) {
        // Lists for another group, empty lists and lists equal to the current one all return
        // early, leaving the title, the shared member lists and the adapter unchanged.
        if (!(members.isEmpty()) &&
                !mGroupId.equals(members.get(0).getGroupId())) {
            return;
        }
        if (members.isEmpty()) {
            return;
        }
        if (noRefresh(members)) {
            return;
        }
        int size = members.size();
        // The title shows the full member count, e.g. 12 for twelve members, even though at most
        // 10 avatars are drawn.
        mTopBar.title(String.format(getString(R.string.group_detail_title), size));

        users.clear();
        mMembers.clear();
        empIds.clear();
        mMembers.addAll(members);
        //设置全局成员列表
        Contants.setTotalMember(mMembers);
        // Stored in shared static state after mMembers is refilled, so other screens can read the
        // full list and the list without the current user.
        Contants.setExceptSelfMember(getExceptSelfMembers());
        for (GroupMember member : mMembers) {
            String empId = UserTypeUtil.toEmpId(member.getAccount());
            if (myEmpId.equals(empId)) {
                // The role is updated here, before maxAvatarCount is worked out below, so the
                // avatar cap and the bottom labels follow the newest role.
                mRole = ECGroupMember.Role.values()[member.getRole() - 1];
            }
            SelectUser selectUser = new SelectUser();
            selectUser.setEmpId(empId);
            users.add(selectUser);
        }
        // 展示头像上限
        int maxAvatarCount = isCreateOrManager() ? 8 : 10;
        for (GroupMember member : mMembers) {
            String empId = UserTypeUtil.toEmpId(member.getAccount());
            if (empIds.size() >= maxAvatarCount) {
                break;
            }
            empIds.add(empId);
        }
        showBottomSheet();
        // User details for the capped ids are fetched, and refreshAdapter receives them as a map.
        mPresenter.getUserInfos(empIds);
    }

    private boolean noRefresh(List<GroupMember> members) {
        // Depends on GroupMember equality; the first call always refreshes because mMembers starts
        // empty while members does not.
        return (mMembers.size() == members.size()) && mMembers.containsAll(members);
    }

    @Override
    public void refreshAdapter(Map<String, UserInfo> infoMap) {
        // Rows follow the order of empIds; any id missing from the map becomes a placeholder with
        // the unknown-user name, so the grid never loses a cell.
        userInfoList.clear();
        for (String empId : empIds) {
            UserInfo userInfo = infoMap.get(empId);
            if (userInfo == null) {
                userInfo = new UserInfo();
                userInfo.setDisplayName(getResources().getString(R.string.im_unknown_user));
                userInfo.setEmpId(empId);
            }
            userInfoList.add(userInfo);
        }
        if (isCreateOrManager()) {
            UserInfo addUserInfo = new UserInfo();
            // Special items that use the ids "add" and "delete" instead of real employee ids; they
            // are added only for owners and managers, matching the cap of 8 avatars.
            addUserInfo.setEmpId("add");
            userInfoList.add(addUserInfo);

            UserInfo deleteUserInfo = new UserInfo();
            deleteUserInfo.setEmpId("delete");
            userInfoList.add(deleteUserInfo);
        }
        // The adapter is created on the first result and given new data on later ones.
        if (adapter == null) {
            adapter = new DetailMemberAdapter(this, users, userInfoList, mGroupId);
            rvMember.setAdapter(adapter);
        } else {
            adapter.setData(users, userInfoList);
        }
        adapter.setRole(mRole.ordinal() + 1);
    }

    /**
     * 群成员除去自己后的列表
     */
    private List<GroupMember> getExceptSelfMembers() {
        // Works on a copy so mMembers is left unchanged; only the first entry whose account equals
        // imId is removed, and null entries are skipped.
        List<GroupMember> exceptSelfMembers = new ArrayList<>();
        exceptSelfMembers.addAll(mMembers);
        Iterator<GroupMember> iterator = exceptSelfMembers.iterator();
        while (iterator.hasNext()) {
            GroupMember iterMember = iterator.next();
            if (null == iterMember) {
                continue;
            }
            if (imId.equals(iterMember.getAccount())) {
                iterator.remove();
                break;
            }
        }
        return exceptSelfMembers;
    }

    @Override
    public void onGroupDelete(String groupId) {
        // Ignores deletions of other groups, and any that arrive before the group has loaded.
        if (null == mGroup || !mGroup.getGroupId().equals(groupId)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(IS_GROUP_DELETE, true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void success(String msg) {
        Toast.makeText(GroupDetailActivity.this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDissolveGroup() {
        finish();
    }

    @Override
    public boolean isCreate() {
        // Also used through the view interface; true only for the owner role, not for managers.
        return mRole == ECGroupMember.Role.OWNER;
    }

    private boolean isCreateOrManager() {
        return (mRole == ECGroupMember.Role.OWNER) || (mRole == ECGroupMember.Role.MANAGER);
    }

    @Override
    public void setConversationInfo(Conversation conversation) {
        // Pinned sessions are kept in a stored string list; the switch shows whether this session
        // is in it.
        List<String> sessionIds = MFSPHelper.getStringList("setup_top_session");
        //会话列表中顶置
        isTop = sessionIds.contains(conversation.getSessionId());
        tbSetTop.setChecked(isTop);
        mConversation = conversation;
    }

    @Override
    public void setMuteNotice() {
        // A muted group also shows the top bar item at index 5, which is hidden again when the
        // group is unmuted.
        isMuteNotice = MuteNotificationManager.getInstance().getMuteSessionSet().contains(mGroupId);
        tbNotice.setChecked(isMuteNotice);
        if (isMuteNotice) {
            mTopBar.show(5);
        } else {
            mTopBar.hide(5);
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {

    }

}
