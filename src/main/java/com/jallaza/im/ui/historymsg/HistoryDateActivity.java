/*
 * Shows the days of one chat session that hold history and opens the chat at a chosen day.
 * onCreate reads the session id from the launching intent, builds the list, then asks the
 * presenter for per-day history of that session, and updateView fills the adapter with month
 * groups. Tapping a day asks the presenter for that day's first message, and toChattingByFirstyMsg
 * opens the chat positioned on it.
 */
package com.jallaza.im.ui.historymsg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.TopBar;
import com.jallaza.im.R;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.chatting.Chatting2Activity;
import com.jallaza.im.ui.historymsg.adapter.SearchHistoryDateAdatper;
import com.jallaza.im.ui.historymsg.presenter.HistoryDatePresenter;
import com.jallaza.im.ui.historymsg.presenter.HistoryDatePresenterImpl;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 搜索聊天内容，根据日期
 */
public class HistoryDateActivity extends BaseActivity<HistoryDatePresenter> implements HistoryDatePresenter.HistoryDateView {

    private SearchHistoryDateAdatper mAdapter;
    private String mSessionId = "";
    public static void start(Context context, String session) {
        Intent intent = new Intent(context, HistoryDateActivity.class);
        // This extra key must match the literal read back in onCreate; the two are separate string
        // literals.
        intent.putExtra("session_id_key", session);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_history_date);
        mSessionId = getIntent().getStringExtra("session_id_key");
        initView();
        // mPresenter is used right after super.onCreate, so the instance from initPresenter must
        // already be in place; a missing extra passes a null session id.
        mPresenter.searchHistoryPerDay(mSessionId);

    }

    private void initView() {
        TopBar.inflate(this)
                .title(getString(R.string.search_by_date))
                .setOnClickListener(0, v -> {
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });

        RecyclerView recyclerView = findViewById(R.id.rv_history_date);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new SearchHistoryDateAdatper(this);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnDateItemClickListener((year, month, day) -> {
            mPresenter.searchFirstHistoryCurDay(mSessionId, year, month, day);
        });

    }


    @Override
    protected HistoryDatePresenter initPresenter() {
        mPresenter = new HistoryDatePresenterImpl(this);
        return mPresenter;
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void updateView(List<MonthBean> datas) {
        // A null or empty result returns early and leaves whatever the adapter already shows, with
        // no empty-state view.
        if (datas == null || datas.isEmpty()) {
            return;
        }

        mAdapter.setData(datas);
    }

    @Override
    public void toChattingByFirstyMsg(Message msg) {
        // A null message opens nothing; the two empty strings fill the slots where the other
        // screens pass a display name and a keyword.
        if (msg != null) {
            Chatting2Activity.startForSearch(this, mSessionId, msg, "", "");
        }
    }
}
