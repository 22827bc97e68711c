/*
 * Group management screen with two actions, transferring ownership and setting administrators,
 * both applied to the group id passed in by startForResult. The id is read from the intent in
 * initData after initView has attached the click listeners. That order works because the listeners
 * read mGroupId only when clicked. A successful transfer result finishes this screen. No presenter
 * is used, since initPresenter returns null.
 */
package com.jallaza.im.ui.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.BasePresenter;
import com.jallaza.base.TopBar;
import com.jallaza.im.R;
import com.briroza.platform.common.utils.BaiduStatistics;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class GroupManagerActivity extends BaseActivity<BasePresenter> {
    /**
     * Filled from the GROUP_ID extra in initData; it is null if the screen was started without
     * that extra.
     */
    private String mGroupId;
    private static final String GROUP_ID = "groupId";
    private static final int TRANSFER_REQUEST_CODE = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_manager);
        initView();
        initData();
    }

    public static void startForResult(Activity activity, String groupId, int requestCode){
        Intent intent = new Intent(activity, GroupManagerActivity.class);
        intent.putExtra(GROUP_ID, groupId);
        activity.startActivityForResult(intent, requestCode);
    }

    private void initView() {
        // Each click also records analytics events before it is tracked.
        findViewById(R.id.rl_exchange_group).setOnClickListener(v -> {
            exchangeGroup();
            BaiduStatistics.onEvent(this, "chat_dialog_group_handover", "消息_群聊_群设置_群管理_移交群主");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        initTopBar(this);
        findViewById(R.id.rl_set_manager).setOnClickListener(v -> {
            setManager();
            BaiduStatistics.onEvent(this, "chat_dialog_group_Admin", "消息_群聊_群设置_群管理_群管理员");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void initTopBar(Activity activity) {
        TopBar topBar = TopBar.inflate(activity);
        topBar.leftImg(R.drawable.top_back_blue, view -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        topBar.title(R.string.group_detail_group_manager_info);
    }

    private void setManager() {
        // The administrator screen is opened with only the group id; no result from it is handled
        // here.
        SetupGroupManagerActivity.startForResult(this, mGroupId);
    }

    private void initData() {
        mGroupId = getIntent().getStringExtra(GROUP_ID);
    }

    private void exchangeGroup() {
        // Opens the member list with argument 1 under TRANSFER_REQUEST_CODE, so that its OK result
        // closes this screen.
        GroupMemberListActivity.startForRequest(this, mGroupId, 1, TRANSFER_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only a successful transfer closes the screen; other request codes and cancelled
            // results are ignored.
            if (requestCode == TRANSFER_REQUEST_CODE) {
                finish();
            }
        }
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void showError(String msg) {

    }
}
