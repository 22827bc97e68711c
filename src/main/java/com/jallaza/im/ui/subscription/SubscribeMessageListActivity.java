/*
 * Screen listing subscription messages in a vertical RecyclerView. On creation it builds the top
 * bar, wires the adapter to the presenter and asks the presenter for the list. The presenter
 * pushes results back through updateData, which hands them to the adapter. The top bar's right
 * icon opens SubscriptionActivity, and the left icon closes this screen.
 */
package com.jallaza.im.ui.subscription;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.TopBar;
import com.jallaza.im.R;
import com.jallaza.im.ui.subscription.adapter.SubscribeMessageListAdapter;
import com.jallaza.im.ui.subscription.entities.SubscribeMessageBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class SubscribeMessageListActivity extends BaseActivity<SubscribeMessageListPresenter>
        implements SubscribeMessageListPresenter.SubscribeMessageListView {

    private RecyclerView rvList;
    private SubscribeMessageListAdapter mAdapter;
    /**
     * Kept here as well as in the base class because initView and initData use it directly; it is
     * only assigned in initPresenter.
     */
    private SubscribeMessageListPresenter mPresenter;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SubscribeMessageListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_message_list);
        initTopBar();
        initView();
        initData();
    }

    private void initTopBar() {
        TopBar.inflate(this)
                .leftImg(R.drawable.top_back_blue, view -> {
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                })
                .title(R.string.subscript)
                .rightImg(R.drawable.subscribe_switch, view -> {
                    // Each tap starts a new SubscriptionActivity, and this screen stays on the
                    // back stack.
                    SubscriptionActivity.start(SubscribeMessageListActivity.this);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
    }

    private void initView() {
        rvList = (RecyclerView) findViewById(R.id.rv_list);
        // Passes mPresenter to the adapter, so initPresenter must already have run; otherwise the
        // adapter receives null.
        mAdapter = new SubscribeMessageListAdapter(mPresenter);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // Fixed size tells RecyclerView that content changes do not resize the list itself, so it
        // can skip re-measuring.
        rvList.setHasFixedSize(true);
        rvList.setAdapter(mAdapter);
    }

    private void initData() {
        mPresenter.getSubscribMessageList();
    }

    @Override
    protected SubscribeMessageListPresenter initPresenter() {
        // Stores the presenter in the local field and also returns it to the base class, so both
        // refer to one instance.
        mPresenter = new SubscribeMessageListPresenterImpl();
        return mPresenter;
    }

    @Override
    public void showError(String error) {
    }

    @Override
    public void updateData(List<SubscribeMessageBean> data) {
        // Delegates to the adapter, which decides how the list is stored and redrawn.
        mAdapter.updateData(data);
    }
}
