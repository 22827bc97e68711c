/*
 * Shows a group's administrators and lets the user add or demote them, while the presenter does
 * the data work. onCreate reads the group id and asks the presenter for the managers.
 * setManagerList turns their IM accounts into empIds and requests user details, and refreshAdapter
 * builds the list in that same order. Demotion starts in the adapter, which holds the presenter,
 * and runs through showRemoveAlter to dealCancelManager. empIds is the shared state: toAdd uses
 * its size for the limit, and refreshAdapter follows its order.
 */
package com.jallaza.im.ui.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.TopBar;
import com.jallaza.im.R;
import com.jallaza.im.common.utils.UserTypeUtil;
import com.jallaza.im.data.persistence.GroupMember;
import com.jallaza.im.ui.group.adapter.ManagerAdapter;
import com.jallaza.im.ui.group.presenter.SetupGroupManagerPresenter;
import com.jallaza.im.ui.group.presenter.SetupGroupManagerPresenterImpl;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.yuntongxun.ecsdk.ECGroupManager;

import commondialog.CommonDialogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 设置群管理员
 */
public class SetupGroupManagerActivity extends BaseActivity<SetupGroupManagerPresenter> implements SetupGroupManagerPresenter.SetupGroupManagerView {

    /**
     * Intent extra key for the group id read in initData.
     */
    private static final String GROUP_ID = "group_id";
    private RecyclerView rvAdministrator;
    /**
     * empIds holds every manager in the order the presenter reported them. userInfoList holds only
     * those with user details, so it can be shorter.
     */
    private List<String> empIds = new ArrayList<>();
    private List<UserInfo> userInfoList = new ArrayList<>();
    private ManagerAdapter mAdapter;
    private String mGroupId;
    /**
     * Upper limit on managers, checked in toAdd.
     */
    private static final int MAX_MANAGER = 9;
    private SetupGroupManagerPresenter mPresenter;

    public static void startForResult(Activity context, String groupId) {
        Intent intent = new Intent(context, SetupGroupManagerActivity.class);
        intent.putExtra(GROUP_ID, groupId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_group_manager);
        initView();
        initData();
    }

    private void initView() {
        initTopBar(this);
        findViewById(R.id.ll_add_manager).setOnClickListener(v -> toAdd());

        rvAdministrator = (RecyclerView) findViewById(R.id.rv_administrator);
        rvAdministrator.setHasFixedSize(true);
        rvAdministrator.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView.ItemDecoration dividerItemDecoration =
                new DividerItemDecoration(this,
                        DividerItemDecoration.VERTICAL);
        ((DividerItemDecoration) dividerItemDecoration).setDrawable(getResources().getDrawable(R.drawable.list_divider));
        rvAdministrator.addItemDecoration(dividerItemDecoration);

    }

    private void initTopBar(Activity context) {
        TopBar.inflate(context)
                .leftImg(R.drawable.top_back_blue, v -> finish())
                .title(R.string.group_manager_set_manger);
    }

    private void initData() {
        mGroupId = getIntent().getStringExtra(GROUP_ID);
        // mPresenter is the instance created in initPresenter, so initPresenter must have run
        // before onCreate reaches this call.
        mPresenter.getManager(mGroupId);
    }

    private void toAdd() {
        // Blocks only at exactly MAX_MANAGER. Otherwise the member picker gets the number of
        // remaining slots; for example, 3 managers leaves 6 selectable.
        if (MAX_MANAGER == empIds.size()) {
            Toast.makeText(this, R.string.group_member_manager_max, Toast.LENGTH_SHORT).show();
            return;
        }
        GroupMemberListActivity.startActivity(this, mGroupId, 5,9 - empIds.size());
    }

    @Override
    protected SetupGroupManagerPresenter initPresenter() {
        mPresenter = new SetupGroupManagerPresenterImpl();
        return mPresenter;
    }

    @Override
    public void showError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public String getGroupId() {
        return mGroupId;
    }

    @Override
    public void setManagerList(List<GroupMember> itemList) {
        // Rebuilds empIds from scratch so that repeated loads do not add duplicates. Each account
        // is mapped back to an empId with toEmpId before user details are requested.
        empIds.clear();
        for (GroupMember member : itemList) {
            String empId = UserTypeUtil.toEmpId(member.getAccount());
            empIds.add(empId);
        }
        mPresenter.getUserInfos(empIds);
    }

    @Override
    public void refreshAdapter(Map<String, UserInfo> userInfos) {
        // Keeps the empIds order and drops any empId that has no entry in userInfos. The adapter
        // is created once with the presenter for its item actions, and later refreshed with
        // setNewData.
        userInfoList.clear();
        for (int i = 0; i < empIds.size(); i++) {
            UserInfo userInfo = userInfos.get(empIds.get(i));
            if (userInfo != null) {
                userInfoList.add(userInfo);
            }

        }
        if (mAdapter == null) {
            mAdapter = new ManagerAdapter(this, userInfoList,mPresenter);
            rvAdministrator.setAdapter(mAdapter);
        } else {
            mAdapter.setNewData(userInfoList);
        }
    }

    /**
     * 显示移除对话框
     */
    @Override
    public void showRemoveAlter(UserInfo userInfo) {
        // Confirm starts the demotion; cancel only closes the dialog.
        CommonDialogUtil.createTitleDialog(this, getString(R.string.setup_manager_remove_alert, userInfo.getDisplayName()),
                R.string.confirm, (iDialog)-> {
                    iDialog.dismiss();
                    dealCancelManager(userInfo);
                }, R.string.cancle, (iDialog) -> {
                    iDialog.dismiss();
                });
    }

    @Override
    public void success(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void dealCancelManager(UserInfo userInfo) {
        // The role change works on IM ids, so the empId is converted with toImId before the member
        // role is set to MEMBER.
        String imId = UserTypeUtil.toImId(userInfo.getEmpId(), 1);
        mPresenter.setGroupMemberRole(mGroupId, imId, ECGroupManager.ECGroupMemberRole.MEMBER);
    }

    @Override
    public Context getActivityContext() {
        return this;
    }

}
