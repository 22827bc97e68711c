/*
 * Lists the user's group chats and lets them start a new conversation from the top bar. On
 * creation the views are built first, then the presenter is asked for groups and a sync, and group
 * lists come back through setGroups, which switches between the list and the empty view. The add
 * action opens a member selector, and onActivityResult copies the chosen users into three parallel
 * lists. One pick then opens a one-to-one chat, while two or more go to a group-name screen. When
 * launched with IS_FORWARD set, the title changes, the search bar is hidden and the adapter is put
 * into forwarding mode.
 */
package com.jallaza.im.ui.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.TopBar;
import com.jallaza.component.empty.EmptyView;
import com.jallaza.im.R;
import com.jallaza.im.common.utils.UserTypeUtil;
import com.jallaza.im.data.persistence.Group;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.chatting.ChattingActivity;
import com.jallaza.im.ui.group.adapter.GroupListAdapter;
import com.jallaza.im.ui.group.presenter.GroupListPresenter;
import com.jallaza.im.ui.group.presenter.GroupListPresenterImpl;
import com.jallaza.im.ui.search.SpecificSearchActivity;
import com.briroza.platform.common.module.selector.data.SelectUser;
import com.briroza.platform.common.module.selector.data.Selector;
import com.briroza.platform.common.module.selector.domain.SelectManager;
import com.briroza.platform.common.utils.CountlyStatistics;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * @description：群聊列表
 */
public class GroupListActivity extends BaseActivity<GroupListPresenter> implements GroupListPresenter.GroupListView{
    /**
     * Parallel lists: index i of members, loginNames and displayNames always describes the same
     * selected user, and all three are rebuilt together on each selector result.
     */
    private List<String> members = new ArrayList<>();
    private List<String> loginNames = new ArrayList<>();
    private List<String> displayNames = new ArrayList<>();
    public static final String MSG = "msg";
    public static final String IS_FORWARD = "isForward";

    /**
     * Starts this screen for a result under requestCode; the isForward flag is read back in
     * initView to choose the forwarding layout.
     */
    public static void start(Activity activity, boolean isForward, Message msg, int requestCode){
        Intent intent = new Intent(activity, GroupListActivity.class);
        intent.putExtra(IS_FORWARD, isForward);
        intent.putExtra(MSG, msg);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Request codes tell onActivityResult which child screen returned; GROUP_SETTING_REQUEST_CODE
     * is public so code outside this class can launch with it.
     */
    private static final int ADD_MEMBER_REQUEST_CODE = 9999;
    private static final int SETUP_GROUP_NAME_REQUEST_CODE = 6666;
    public static final int GROUP_SETTING_REQUEST_CODE = 6699;

    private TopBar mTopBar;
    RecyclerView rvGroup;
    EmptyView rlEmpty;
    private GroupListAdapter mAdapter;
    private GroupListPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list);
        initView();
        // initView must run before initData because setGroups uses rvGroup, rlEmpty and mAdapter,
        // which only exist once the views are built.
        initData();
    }

    @Override
    protected GroupListPresenter initPresenter() {
        // The presenter is also kept in a field because initData calls it directly.
        mPresenter = new GroupListPresenterImpl();
        return mPresenter;
    }


    private void initView() {
        initTopBar(this);
        findViewById(R.id.search_bar).setOnClickListener(v -> {
            toSearch();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(R.id.search_content).setVisibility(View.GONE);
        findViewById(R.id.search_content_tv).setVisibility(View.VISIBLE);
        if (getIntent().getBooleanExtra(IS_FORWARD, false)){
            mTopBar.title(R.string.forward_select_group);
            mTopBar.hide(View.GONE);
            //隐藏搜索栏
            findViewById(R.id.search_bar).setVisibility(View.GONE);
        }
        rlEmpty = (EmptyView) findViewById(R.id.rl_empty);
        String empty1 = getResources().getString(R.string.group_list_empty1);
        String empty2 = getResources().getString(R.string.group_list_empty2);
        // The empty-state message is the two string resources joined by a line break.
        rlEmpty.getViewHolder().setText(empty1 + "\n" + empty2).convert();
        rvGroup = (RecyclerView) findViewById(R.id.rv_group);
        rvGroup.setLayoutManager(new LinearLayoutManager(this));
        rvGroup.setHasFixedSize(true);
        mAdapter = new GroupListAdapter(this);
        //判断是否是转发进来
        mAdapter.setIsForward(getIntent().getBooleanExtra(IS_FORWARD, false));
        rvGroup.setAdapter(mAdapter);
    }

    private void initTopBar(Activity activity) {
        mTopBar = TopBar.inflate(activity);
        mTopBar.leftImg(R.drawable.top_back_blue, v -> {
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                })
                .title(R.string.group_list_title)
                .show(View.GONE)
                .rightText(R.string.conversation_add_group, v -> {
                    CountlyStatistics.onCountEvent("work_extrascope");
                    addMembers();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void initData() {
        // Groups are requested before the sync; returned group lists are shown through setGroups.
        mPresenter.getGroups();
        mPresenter.syncAllGroup();
    }

    private void toSearch(){
        CountlyStatistics.onCountEvent("contacts_group_search");
        SpecificSearchActivity.start(this, "群组", "", false,
                false, "", true, false);
    }

    private void addMembers() {
        // The selector excludes outsiders and the current user and caps the pick at 49; its result
        // comes back under ADD_MEMBER_REQUEST_CODE.
        new Selector.Builder().setTitle(getString(R.string.chatting_detail_add_member)).allowOutsider(false)
                .canSelectMe(false).setMaxMembers(49).build().select(this, ADD_MEMBER_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int rc, int rsc, Intent data) {
        super.onActivityResult(rc, rsc, data);
        if (rsc == Activity.RESULT_OK) {
            if (rc == ADD_MEMBER_REQUEST_CODE) {
                // Clearing first stops a second selection from appending to the users of an
                // earlier one.
                members.clear();
                loginNames.clear();
                displayNames.clear();
                Collection<SelectUser> selects = SelectManager.getSelects();
                for (SelectUser user : selects) {
                    // A user without an employee id is skipped in all three lists, which keeps
                    // them aligned; if every user lacks one, the lists stay empty.
                    if ((user.getEmpId() == null)) {
                        continue;
                    }
                    members.add(user.getEmpId());
                    loginNames.add(user.getAdName());
                    displayNames.add(user.getDisplayName());
                }
                dealMemberSelected();
            } else if (rc == SETUP_GROUP_NAME_REQUEST_CODE) {
            } else if (rc == GROUP_SETTING_REQUEST_CODE) {
                finish();
            }
        } else if (rsc == Activity.RESULT_CANCELED) {
            // Cancelling the group-name screen reopens the selector so the user can choose members
            // again.
            if (rc == SETUP_GROUP_NAME_REQUEST_CODE) {
                // 取消后再 点击一次
                addMembers();
            }
        }
    }

    private void dealMemberSelected() {
        // For example, 3 valid picks lead to the naming screen, 1 leads to a direct chat, and 0
        // (none had an employee id) does nothing.
        if (members.size() > 1) {
            toSetupGroupName();
        } else if (members.size() == 1) {
            toP2P();
        }
    }

    /**
     * to person chat
     */
    private void toP2P() {
        // The shared selection is released before the chat opens; the first entry is the only
        // selected user here.
        SelectManager.release();
        String targetEmpId = members.get(0);
        String displayName = displayNames.get(0);
        // The employee id is converted by UserTypeUtil with argument 1 before it is passed to
        // ChattingActivity.
        targetEmpId = UserTypeUtil.toImId(targetEmpId, 1);
        ChattingActivity.start(GroupListActivity.this, targetEmpId, displayName);
    }

    private void toSetupGroupName() {
        if (!members.isEmpty()) {
            boolean fromLoading = true;
            SetupGroupNameActivity.startForResult(this, members, loginNames, fromLoading, SETUP_GROUP_NAME_REQUEST_CODE);
        }
    }

    @Override
    public void setGroups(List<Group> groups) {
        // A null or empty list hides the RecyclerView and shows the empty view; otherwise the
        // views are swapped back and the adapter gets the new data.
        if (groups == null || groups.isEmpty()){
            rvGroup.setVisibility(View.GONE);
            rlEmpty.setVisibility(View.VISIBLE);
            return;
        }
        rlEmpty.setVisibility(View.GONE);
        rvGroup.setVisibility(View.VISIBLE);
        mAdapter.setNewData(groups);
    }

    @Override
    public Context getActivityContext() {
        return this;
    }

    @Override
    public void showError(String msg) {

    }
}
