/*
 * Lists the links found in one chat session and hands a tapped link to WebRouter. The session id
 * comes from the SESSION_KEY extra set by start. onCreate builds the divided list and an
 * empty-state view, then asks the presenter for the session's links. updateView switches between
 * the list and the empty view.
 */
package com.jallaza.im.ui.historymsg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.TopBar;
import com.jallaza.base.route.WebRouter;
import com.jallaza.component.empty.EmptyView;
import com.jallaza.im.R;
import com.jallaza.im.ui.historymsg.adapter.SearchHistoryLinkAdatper;
import com.jallaza.im.ui.historymsg.presenter.HistoryLinkPresenter;
import com.jallaza.im.ui.historymsg.presenter.HistoryLinkPresenterImpl;
import com.jallaza.im.ui.search.bean.SearchResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 搜索链接界面
 */
public class HistoryLinkActivity extends BaseActivity<HistoryLinkPresenterImpl> implements HistoryLinkPresenter.HistoryLinkView {

    /**
     * Extra key shared by start and onCreate; both must use it for the session id to arrive.
     */
    private static final String SESSION_KEY = "session_key";

    private String mSessionId = "";
    private EmptyView mEmptyLayout;

    private RecyclerView mRv;
    private SearchHistoryLinkAdatper mAdapter;
    public static void start(Activity context, String session) {
        Intent intent = new Intent(context, HistoryLinkActivity.class);
        intent.putExtra(SESSION_KEY, session);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_history_link);
        Intent intent = getIntent();
        // With no intent the session id stays the empty string it started with; with an intent
        // that lacks the extra, getStringExtra yields null.
        if (intent != null) {
            mSessionId = intent.getStringExtra(SESSION_KEY);
        }

        initView();
        mPresenter.searchHistoryLink(mSessionId);
    }

    private void initView() {
        TopBar.inflate(this)
                .title(getResources().getString(R.string.chatting_link))
                .setOnClickListener(0, v -> {
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });

        mEmptyLayout = findViewById(R.id.empty_layout_history_link);

        mRv = findViewById(R.id.rv_history_link);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration decoration = new DividerItemDecoration(this, RecyclerView.VERTICAL);
        // The custom drawable replaces the divider that DividerItemDecoration would otherwise take
        // from the theme.
        Drawable drawable = getResources().getDrawable(R.drawable.list_divider);
        decoration.setDrawable(drawable);
        mRv.addItemDecoration(decoration);
        mAdapter = new SearchHistoryLinkAdatper(this);
        mRv.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(url -> {
            WebRouter.toWeb(this, url);
        });

    }


    @Override
    protected HistoryLinkPresenterImpl initPresenter() {
        mPresenter = new HistoryLinkPresenterImpl(this);
        return mPresenter;
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void updateView(List<SearchResult> datas) {
        // Null or empty input hides the list and shows the empty view, so a later empty result
        // also hides earlier links even though the adapter still holds them.
        if (datas == null || datas.isEmpty()) {
            mRv.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        // Both visibilities are set on every non-empty update, which undoes an earlier empty
        // state.
        mEmptyLayout.setVisibility(View.GONE);
        mRv.setVisibility(View.VISIBLE);
        mAdapter.setData(datas);
    }
}
