/*
 * Shows a paged list of recommendation entries with pull-to-refresh and load-more, under a top bar
 * whose title comes from the launching intent. onCreate binds the views, sets up the top bar, the
 * list and its listeners, and then asks the presenter for the first page. The presenter calls back
 * into loadCommends and the finish methods, which feed the adapter, advance the page counter and
 * stop the refresh layout's spinners.
 */
package com.ixvenor.eop.module.recommend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.TopBar;
import com.jallaza.oaapp.R;
import com.briroza.platform.framework.utils.ToastUtils;
import com.ixvenor.eop.module.home.data.RecommendBean;
import com.ixvenor.eop.utils.CountlyStatisticsOA;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class RecommendActivity extends BaseActivity<RecommendPresenter> implements RecommendPresenter.RecommendView {

    private static final String TITLE = "TITLE";
    @BindView(R.id.recommend_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.recommend_refresh)
    SmartRefreshLayout recommendRefresh;
    private TopBar mTopBar;
    private CommendAdapter mCommendAdapter;
    /**
     * Holds the next page to request on load-more. It starts at 1 and changes only when
     * loadCommends receives entries.
     */
    private int mPagerNo = DEFAULTPAGER;
    private static final int DEFAULTPAGER = 1;

    /**
     * The caller's title is stored under the TITLE extra and read back in initTopbar.
     */
    public static void start(Context context, String title) {
        Intent intent = new Intent(context, RecommendActivity.class);
        intent.putExtra(TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);
        ButterKnife.bind(this);
        initTopbar();
        initList();
        initData();
    }

    private void initData() {
        getNextCommends(mPagerNo, false);
    }

    private void initList() {
        // This sets a static field, so the no-more-data footer text changes for every
        // ClassicsFooter in the process, not just this screen.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = getString(R.string.commend_end);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mCommendAdapter = new CommendAdapter(this);
        mRecyclerView.setAdapter(mCommendAdapter);

        // Refresh always asks for the first page, while load-more asks for whatever page mPagerNo
        // holds.
        recommendRefresh.setOnRefreshListener(refreshLayout -> getNextCommends(DEFAULTPAGER, true));

        recommendRefresh.setOnLoadMoreListener(refreshLayout -> getNextCommends(mPagerNo, false));
    }

    public void getNextCommends(int pagerNo, boolean isRefresh) {
        mPresenter.getNextCommends(pagerNo, isRefresh);
    }

    private void initTopbar() {
        String title = getIntent().getStringExtra(TITLE);
        mTopBar = TopBar.inflate(this);
        mTopBar
                .title(title)
                .leftImg(com.jallaza.email.R.drawable.top_back_blue, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
    }

    @Override
    protected RecommendPresenter initPresenter() {
        return new RecommendPresenterIplm(this);
    }

    @Override
    public void showError(String errorMessage) {
        ToastUtils.showToast(errorMessage);
    }

    @Override
    public void loadCommends(List<RecommendBean.LabelContentBean> labelContent, int pagerNo, boolean isRefresh) {
        mCommendAdapter.setCommendData(labelContent, isRefresh);
        // After a refresh, page 1 has loaded, so the next load-more must ask for page 2. Otherwise
        // the counter steps by one; for example, 2 becomes 3 once page 2 arrives.
        if (isRefresh) {
            mPagerNo = 2;
        } else {
            mPagerNo++;
        }
    }

    @Override
    public void finishLoad(boolean success) {
        recommendRefresh.finishLoadMore(success);
    }

    @Override
    public void finishRefresh(boolean success) {
        recommendRefresh.finishRefresh(success);
    }

    @Override
    public void finishLoadMoreWithNoMoreData() {
        recommendRefresh.finishLoadMoreWithNoMoreData();
        // Besides stopping load-more, reaching the end of the list records a statistics event.
        CountlyStatisticsOA.onCountEvent("work_extrascope_reading");
    }

    @Override
    public Context getContext() {
        return this;
    }

}
