/*
 * Shows a pull-to-refresh list of notices, loading more when the user scrolls to the end, and
 * tracks each request with two flags. NoticeActivity asks the presenter to load the first page or
 * the next page; the presenter answers through the View callbacks refreshNotices, haveNoMoreData
 * or showError. Each answer replaces the adapter's whole list and clears both flags. While either
 * flag is set, touches on the list are swallowed and further refresh or load-more triggers are
 * ignored, so only one request runs at a time.
 */
package com.ixvenor.EOP.module.notice.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jallaza.base.BaseActivity;
import com.jallaza.oaapp.R;
import com.briroza.platform.framework.utils.DialogUtils;
import com.briroza.platform.framework.utils.ToastUtils;
import com.ixvenor.EOP.module.notice.data.Notice;
import com.ixvenor.EOP.module.notice.presenter.NoticePresenter;
import com.ixvenor.EOP.module.notice.presenter.NoticePresenterImpl;

import java.util.ArrayList;
import java.util.List;

public class NoticeActivity extends BaseActivity<NoticePresenterImpl>
        implements NoticePresenter.View {

    private RecyclerView rvNoticeList;
    private View vEmpty;
    private SwipeRefreshLayout refreshLayout;
    private NoticeAdapter mAdapter;
    private DialogUtils progressDialogUtil;
    /**
     * True from a swipe refresh until a result or error callback arrives; together with isLoadMore
     * it keeps a second request from starting.
     */
    private boolean isPullRefresh = false;
    /**
     * True from the load-more trigger in the scroll listener until a result or error callback
     * clears it.
     */
    private boolean isLoadMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        progressDialogUtil = DialogUtils.getInstants();

        initView();
        // initView runs first so that mAdapter and refreshLayout exist before any callback from
        // this first request uses them.
        mPresenter.getNotices();
        showDialog();
    }

    @Override
    protected NoticePresenterImpl initPresenter() {
        return new NoticePresenterImpl(this);
    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.common_top_title);
        title.setText(R.string.home_notice);

        findViewById(R.id.common_top_img_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        vEmpty = findViewById(R.id.empty);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setColorSchemeResources(R.color.top_bg_color);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe during load-more only stops the spinner; the refresh starts only when
                // neither flag is set, and it sets isPullRefresh before calling the presenter.
                if (isLoadMore) {
                    refreshLayout.setRefreshing(false);
                }
                if (isPullRefresh || isLoadMore) {
                    //正在刷新或加载不再处理
                } else {
                    isPullRefresh = true;
                    mPresenter.getNotices();
                }
            }
        });
        rvNoticeList = (RecyclerView) findViewById(R.id.notice_list);

        final LinearLayoutManager lm = new LinearLayoutManager(this);
        rvNoticeList.setLayoutManager(lm);
        rvNoticeList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes the touch, so the list cannot be scrolled while a
                // refresh or load-more is running.
                return isPullRefresh || isLoadMore;
            }
        });
        rvNoticeList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Last visible adapter position, updated on every scroll and read when scrolling
            // stops.
            protected int lastVisibleItem;

            // Load-more fires when scrolling stops with the footer in view. For example, with 20
            // notices the item count is 21 (the footer is one extra item); if the last visible
            // position is 20, then 20 + 1 >= 21 and the next page is requested.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //针对这个item条目显示isFooter（显示加载更多）
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 >= mAdapter.getItemCount()) {
                    //1.判断是否处于加载中及刷新中状态
                    if (isLoadMore || isPullRefresh) {
                        return;
                    }
                    //2.加载中设置状态为true
                    isLoadMore = true;
                    //3.调用P层的加载更多方法
                    mPresenter.nextNotices();
                    //4.adapter显示footer
                    mAdapter.showFooter();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // The cast holds because the layout manager set above is a LinearLayoutManager.
                lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }
        });

        //初始化adapter
        List<Notice> notices = new ArrayList<>();
        // Starts with an empty list, so the only item is the footer until the first result
        // arrives.
        mAdapter = new NoticeAdapter(notices, mPresenter);
        rvNoticeList.setAdapter(mAdapter);
    }

    /**
     * Opens this screen from the given activity.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, NoticeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void showError(String message) {
        // Any failure clears both flags, stops the spinner and hides the footer, so the user can
        // retry by swiping or scrolling; a toast appears only for a non-empty message.
        isPullRefresh = false;
        isLoadMore = false;
        refreshLayout.setRefreshing(false);
        mAdapter.hideFooter();

        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToastBottom(this, message);
        }
    }

    @Override
    public void showDialog() {
        if (progressDialogUtil != null) {
            progressDialogUtil.showLoadingDialog(this, getString(R.string.setting_load), false);
        }
    }

    @Override
    public void hideDialog() {
        if (progressDialogUtil != null) {
            progressDialogUtil.dismiss();
        }
    }

    @Override
    public void refreshNotices(List<Notice> notices) {
        hideDialog();
        // With no notices, the whole refresh layout is hidden and the empty view is shown instead,
        // so the list can't be swiped again until it shows again.
        if (notices.size() == 0) {
            refreshLayout.setVisibility(View.GONE);
            vEmpty.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            vEmpty.setVisibility(View.GONE);
        }
        refreshLayout.setRefreshing(false);
        mAdapter.hideFooter();
        //adapter 加载数据
        mAdapter.setData(notices);
        //拉取刷新状态改变
        isPullRefresh = false;
        //加载状态改变
        isLoadMore = false;
    }

    @Override
    public void haveNoMoreData(List<Notice> notices) {
        refreshLayout.setRefreshing(false);
        mAdapter.hideFooter();
        //adapter 加载数据
        mAdapter.setData(notices);
        //拉取刷新状态改变
        isPullRefresh = false;
        //加载状态改变
        isLoadMore = false;
        ToastUtils.showToastBottom(this, "没有数据了");
    }

    @Override
    protected void onDestroy() {
        // Dismisses the loading dialog before the activity goes away, so a request still in
        // progress does not leave it open.
        hideDialog();
        super.onDestroy();
    }
}
