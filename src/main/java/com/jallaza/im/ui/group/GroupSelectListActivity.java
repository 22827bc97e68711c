/*
 * Shows the current member selection in a plain list, with a confirm action that only closes the
 * screen. No presenter backs it, and GroupSelectAdapter is created here without any data, so the
 * list content comes from the adapter itself. Closing returns to GroupMemberSelectActivity, whose
 * onResume redraws its rows and counters.
 */
package com.jallaza.im.ui.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.BasePresenter;
import com.jallaza.base.TopBar;
import com.jallaza.im.R;
import com.jallaza.im.ui.group.adapter.GroupSelectAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class GroupSelectListActivity extends BaseActivity{
    private RecyclerView vList;
    private GroupSelectAdapter mAdapter;

    public static void start(Activity activity) {
        Intent i = new Intent(activity, GroupSelectListActivity.class);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_list);
        initView();
    }

    @Override
    public void showError(String message) {

    }

    @Override
    protected BasePresenter initPresenter() {
        // This screen runs without a presenter.
        return null;
    }

    private void initView(){
        initTopBar(this);
        vList = findViewById(R.id.list);
        vList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new GroupSelectAdapter();
        vList.setAdapter(mAdapter);
    }

    private void initTopBar(final Activity activity){
        TopBar.inflate(activity)
                .hide(0)
                .title(R.string.group_member_selected)
                .show(6)
                .rightText(R.string.confirm, view ->{
                   // Confirm only closes the screen; nothing is saved here.
                   finish();
                   SensorsDataAutoTrackHelper.trackViewOnClick(view);
                })
        ;
    }

}
