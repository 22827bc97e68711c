/*
 * Lists one member's messages within a chat session, with a count header and an empty state, and
 * opens the chat at a tapped message. start packs the session id and the member's id into the
 * intent. onCreate builds the views, reads both extras, then asks the presenter for that member's
 * messages. updateView shows either the empty view or the count and list, and a tap launches
 * Chatting2Activity at the tapped message with the sender's display name.
 */
package com.jallaza.im.ui.historymsg;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.TopBar;
import com.jallaza.component.empty.EmptyView;
import com.jallaza.im.R;
import com.jallaza.im.ui.chatting.Chatting2Activity;
import com.jallaza.im.ui.group.bean.P2PGroupMessageBean;
import com.jallaza.im.ui.historymsg.adapter.MemberHistoryMsgAdapter;
import com.jallaza.im.ui.historymsg.presenter.MemberHistoryMsgPresenter;
import com.jallaza.im.ui.historymsg.presenter.MemberHistoryMsgPresenterImpl;
import com.jallaza.im.ui.search.bean.SearchResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 点击成员查找详情
 */
public class MemberHistoryMsgListActivity extends BaseActivity<MemberHistoryMsgPresenter> implements MemberHistoryMsgPresenter.MemberHistoryMsgView {


    /**
     * Extra keys written by start and read in onCreate.
     */
    private static final String PERSON_IMID = "person_im_id";
    private static final String SESSION_ID = "session_id";
    private MemberHistoryMsgAdapter mAdapter;
    private TextView mTvMsgCount;
    private EmptyView mEmptyLayout;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRv;

    private String mSessionId = "";
    private String mImId = "";
    public static void start(Context context, String session, String imId) {
        Intent intent = new Intent(context, MemberHistoryMsgListActivity.class);
        intent.putExtra(SESSION_ID, session);
        intent.putExtra(PERSON_IMID, imId);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_history_msg);

        // initView runs before the extras are read; it only wires views and listeners, and those
        // listeners read mSessionId when they fire, by which time it has been set.
        initView();
        Intent intent = getIntent();

        if (intent != null) {
            mSessionId = intent.getStringExtra(SESSION_ID);
            mImId = intent.getStringExtra(PERSON_IMID);
        }
        mPresenter.searcMemberhHistoryMsg(mSessionId, mImId);
    }

    @Override
    protected MemberHistoryMsgPresenter initPresenter() {
        mPresenter = new MemberHistoryMsgPresenterImpl(this);
        return mPresenter;
    }

    private void initView() {
        TopBar.inflate(this)
                .title(getString(R.string.search_by_member))
                .setOnClickListener(0, v -> {
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });

        mTvMsgCount = findViewById(R.id.tv_count_member_msg);
        mEmptyLayout = findViewById(R.id.empty_layout_member_hsitory);
        mRefreshLayout = findViewById(R.id.refreshLayout_member_history_msg);

        mRv = findViewById(R.id.rv_member_history_msg);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration decoration = new DividerItemDecoration(this, RecyclerView.VERTICAL);
        Drawable drawable = getResources().getDrawable(R.drawable.list_divider);
        decoration.setDrawable(drawable);
        mRv.addItemDecoration(decoration);

        mAdapter = new MemberHistoryMsgAdapter(this);
        mRv.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener((position, result) -> {

            // The session id comes from the tapped result's message bean, not from mSessionId, and
            // the sender's display name is passed on; no keyword is given, so the empty string
            // fills that slot.
            P2PGroupMessageBean messageBean = result.getMessageBean();
            Chatting2Activity.startForSearch(this, messageBean.getSessionId(),
                    messageBean.getMessage(), messageBean.getUserInfo().getDisplayName(), "");
        });

        // Pull-to-refresh and load-more are both off, so the list comes from the single request in
        // onCreate, and the load-more listener below stays idle while load-more is disabled.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            mPresenter.searcMemberhHistoryMsg(mSessionId, "");
        });

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void updateView(List<SearchResult> datas) {
        // Null or empty input hides the refresh layout and the count, leaving only the empty view
        // visible.
        if (datas == null || datas.isEmpty()) {
            mRefreshLayout.setVisibility(View.GONE);
            mTvMsgCount.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        mEmptyLayout.setVisibility(View.GONE);
        mTvMsgCount.setVisibility(View.VISIBLE);
        mRefreshLayout.setVisibility(View.VISIBLE);
        // The count is the size of this result list; for example, 12 results format
        // R.string.total_msgs with 12.
        mTvMsgCount.setText(getString(R.string.total_msgs, datas.size()));
        mAdapter.setData(datas);
    }

}
