/*
 * Shows the push-notification settings screen: a title bar with a back arrow and a vertical list
 * of on/off rows backed by PushSettingAdapter. On creation it builds the list first, then asks the
 * presenter for the chat-push state and the per-app items. The presenter is built with this
 * activity as its View, and the View methods forward each result to the adapter, show errors as
 * toasts, and open or close a loading dialog.
 */
package com.ixvenor.eop.module.push.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.TopBar;
import com.jallaza.oaapp.R;
import com.briroza.platform.framework.utils.ToastUtils;
import com.ixvenor.eop.module.push.data.PushSettingItem;
import com.ixvenor.eop.module.push.presenter.PushSettingPresenter;
import com.ixvenor.eop.module.push.presenter.PushSettingPresenterImpl;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import commondialog.CommonDialogUtil;

import java.util.List;

public class PushSettingActivity extends BaseActivity<PushSettingPresenterImpl> implements PushSettingPresenter.View{
    private RecyclerView rvSettingList;
    private PushSettingAdapter adapter;
    private TopBar mTopBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_setting);
        // initView must run before the two presenter requests, because showPushItems,
        // changePushItem, update and updateIMPush all use the adapter it creates.
        initTopBar();
        initView();
        mPresenter.getIMPush();
        mPresenter.getPushItems();
    }

    private void initTopBar() {
        mTopBar = TopBar.inflate(this);
        mTopBar.title(R.string.user_setting_push, null).leftImg(com.jallaza.email.R.drawable.top_back_blue, v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    protected PushSettingPresenterImpl initPresenter() {
        return new PushSettingPresenterImpl(this);
    }

    private void initView() {
        rvSettingList = (RecyclerView) findViewById(R.id.setting_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvSettingList.setLayoutManager(layoutManager);
        // The adapter gets the presenter directly, so a toggle click sends its change without
        // going back through the activity.
        adapter = new PushSettingAdapter(this, mPresenter);
        rvSettingList.setAdapter(adapter);
    }


    @Override
    public void showError(String error) {
        ToastUtils.showToast(error);
    }

    @Override
    public void showDialog() {
        CommonDialogUtil.createLoadingDialog(this,R.string.setting_load,false);
    }

    @Override
    public void hideDialog() {
        CommonDialogUtil.closeLoadingDialog(this);
    }

    @Override
    public void showPushItems(List<PushSettingItem> items) {
        adapter.setData(items);
    }

    @Override
    public void changePushItem(String appId, boolean state, int position) {
        // Delegates to the adapter, which marks every row with this appId and redraws the given
        // position.
        adapter.changeItemState(appId, state, position);
    }

    @Override
    public void update() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateIMPush(boolean pushFlag) {
        adapter.changeImPushState(pushFlag);
    }

    @Override
    protected void onDestroy() {
        // Closes any loading dialog still open from showDialog before the activity is torn down.
        hideDialog();
        super.onDestroy();
    }
}
