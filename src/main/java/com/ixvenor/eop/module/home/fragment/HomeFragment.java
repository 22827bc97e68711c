/*
 * Builds a HomeAdapter from stored data: the presenter's app list, home info and recommended
 * articles, plus HomeHelper's cached calendar. It then asks the presenter for fresh data, and each
 * HomePresenterView callback passes the data or an error state on to the adapter. Pull-to-refresh
 * and retry taps lead back to the same presenter calls. Badge counts come from HomeHelper and from
 * the public update methods, with mUnreadNums collecting grid counts keyed by access url. EventBus
 * is registered in onViewCreated and unregistered in onDestroyView, so GridRefreshEvent is handled
 * only while the view exists.
 */
package com.ixvenor.eop.module.home.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briroza.platform.common.constants.WorkTableConstants;
import com.briroza.platform.common.module.user.entities.UserType;
import com.briroza.platform.common.utils.NetworkUtil;
import com.briroza.platform.framework.utils.ToastUtils;
import com.ixvenor.eop.module.home.data.GridRefreshEvent;
import com.ixvenor.eop.module.home.data.HomeBean;
import com.ixvenor.eop.module.home.data.RecommendBean;
import com.ixvenor.eop.module.home.domain.usercase.HomeHelper;
import com.ixvenor.eop.module.home.presenter.HomePresenter;
import com.ixvenor.eop.module.home.presenter.HomePresenterImpl;
import com.ixvenor.eop.module.schedule.realmmodel.CalendarViewPOListBean;
import com.ixvenor.eop.utils.RecycleviewBugLayoutManager;
import com.jallaza.base.BaseFragment;
import com.jallaza.oaapp.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The workbench tab (tab 2, the default): top apps with pending counts, the app grid with "more",
 * news banners, this week's schedule and recommended articles. Shows the stored copy first, then
 * the server's.
 */
public class HomeFragment extends BaseFragment<HomePresenter> implements HomePresenter.HomePresenterView {
    /**
     * Grid columns: 11 apps and "more" make three rows.
     */
    private static final int SPAN = 4;
    private SwipeRefreshLayout mRefresh;
    private RecyclerView mRecycler;
    private HomeAdapter mAdapter;
    /**
     * Keyed by access url and kept across calls, so each update adds to the map and the adapter
     * always receives the full set.
     */
    private final Map<String, Integer> mUnreadNums = new HashMap<>();
    /**
     * Set only by showErrorStatus and cleared by refreshHomeInfo, so setNetWorkStatus reloads home
     * info only after that load failed.
     */
    private boolean mLoadFailed;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        mRefresh = view.findViewById(R.id.home_refresh);
        mRecycler = view.findViewById(R.id.home_recycler);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Width of one grid cell: for example 1080 px of screen width divided by 4 gives 270 px.
        int itemWith = getResources().getDisplayMetrics().widthPixels / SPAN;
        // Starts from stored copies so the screen has content before any request returns.
        mAdapter = new HomeAdapter(getContext(), itemWith, mPresenter.getAppList(), mPresenter.getLocalHomeInfo(),
                HomeHelper.getCalendarInfo(), mPresenter.getCommendLocal());
        // A retry reloads only the part that failed; any type other than commend or calendar
        // reloads the home info.
        mAdapter.setOnHomeErrorRetry(type -> {
            if (HomeAdapter.ErrorRetry.COMMENDTYPE.equals(type)) {
                mPresenter.getNextCommends();
            } else if (HomeAdapter.ErrorRetry.CALENDARTYPE.equals(type)) {
                mPresenter.getCalendarInfo();
            } else {
                mPresenter.getHomeInfo();
            }
        });
        RecycleviewBugLayoutManager layoutManager = new RecycleviewBugLayoutManager(getContext(), SPAN);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // App cells and the more cell take one of the four columns; every other row takes
                // all four and spans the full width.
                return mAdapter.isWorkItem(position) || mAdapter.isMore(position) ? 1 : SPAN;
            }
        });
        mRecycler.setLayoutManager(layoutManager);
        mRecycler.setAdapter(mAdapter);
        // A pull runs the same loads as the first open.
        mRefresh.setOnRefreshListener(this::loadAll);
        // Paired with the unregister in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);
        loadAll();
    }

    private void loadAll() {
        // The loads start together with no order between them, so each callback must work on its
        // own.
        mPresenter.getHomeInfo();
        mPresenter.getNextCommends();
        // Worker users never request the calendar, so they see only the calendar HomeHelper had
        // stored.
        if (!UserType.isWorker()) {
            mPresenter.getCalendarInfo();
        }
    }

    @Override
    protected HomePresenter initPresenter() {
        return new HomePresenterImpl(getContext());
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the view is torn down, so no event reaches a destroyed adapter.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGridRefresh(GridRefreshEvent event) {
        refreshGrid();
    }

    @Override
    public void refreshCalendarInfo(List<CalendarViewPOListBean> entity, boolean isnull) {
        // Only a non-null answer replaces the stored calendar, so a null one keeps the earlier
        // cache while the adapter still gets what arrived.
        if (entity != null) {
            HomeHelper.setCalendarInfoSP(entity);
        }
        mAdapter.setCalendarData(entity, true);
    }

    @Override
    public void refreshHomeInfo(HomeBean bean) {
        // Cleared here so a later network return does not reload data that is already fresh.
        mLoadFailed = false;
        // The spinner is stopped on success here and on failure in showErrorStatus.
        mRefresh.setRefreshing(false);
        mAdapter.setData(bean);
    }

    @Override
    public void refreshGrid() {
        // Guards against a call before onViewCreated has created the adapter.
        if (mAdapter != null) {
            mAdapter.resetData(mPresenter.getAppList());
        }
    }

    @Override
    public void showErrorStatus() {
        mLoadFailed = true;
        mRefresh.setRefreshing(false);
        mAdapter.setErrorStatus();
    }

    @Override
    public void loadCommends(List<RecommendBean.LabelContentBean> commends) {
        mAdapter.setCommendData(commends);
    }

    @Override
    public void showCommendErrorStatus() {
        mAdapter.setCommendError();
    }

    @Override
    public void showCalendarError() {
        mAdapter.showCanlendarError();
    }

    @Override
    public void setCommendTitle() {
        mAdapter.setCommendTitle();
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showToast(msg);
    }

    /**
     * The network came back: loads again what failed.
     */
    public void setNetWorkStatus() {
        // Reloads only if the last home load failed, the fragment still has a context, and the
        // network is up.
        if (mLoadFailed && getContext() != null && NetworkUtil.isNetworkAvailable(getContext())) {
            mPresenter.getHomeInfo();
        }
    }

    /**
     * The to-do counts changed: the top apps and the grid's badges show them again.
     */
    public void setHomeToDoCount() {
        // Nothing to update before the view is built.
        if (mAdapter == null) {
            return;
        }
        HomeBean homeBean = HomeHelper.getHomeInfo();
        if (homeBean != null && homeBean.getTopApp() != null) {
            for (HomeBean.TopAppBean app : homeBean.getTopApp()) {
                String url = app.getAndroid_access_url();
                // Mail is skipped here because its count arrives through updateUnreadMail.
                if (url != null && !WorkTableConstants.GEELY_MAIL_URL.equalsIgnoreCase(url)) {
                    mAdapter.updateTopApp(url, HomeHelper.getCount(url));
                }
            }
        }
        // These four grid apps take their counts from HomeHelper; the whole map then goes to the
        // adapter in one call.
        for (String url : new String[]{WorkTableConstants.GEELY_BPM_URL, WorkTableConstants.GEELY_CPC_URL,
                WorkTableConstants.GEELY_TNP_URL, WorkTableConstants.GEELY_CEP_URL}) {
            mUnreadNums.put(url, HomeHelper.getCount(url));
        }
        mAdapter.setUnreadNums(mUnreadNums);
        mAdapter.refreshWorktableRange();
    }

    public void updateUnreadMail(int count) {
        if (mAdapter != null) {
            mAdapter.updateTopApp(WorkTableConstants.GEELY_MAIL_URL, count);
        }
    }

    /**
     * Sets the badge of the grid app with this access url.
     */
    public void updateUnreadshow(String accessUrl, int count) {
        // Stored even when the adapter is null, so the count reaches the adapter with the next
        // setUnreadNums call.
        mUnreadNums.put(accessUrl, count);
        if (mAdapter != null) {
            mAdapter.setUnreadNums(mUnreadNums);
            mAdapter.refreshWorktableRange();
        }
    }

    /**
     * These getters read HomeHelper, not mUnreadNums, so they return the stored count whether or
     * not the fragment has shown it.
     */
    public int getCpcUnread() {
        return HomeHelper.getCount(WorkTableConstants.GEELY_CPC_URL);
    }

    public int getBpmUnread() {
        return HomeHelper.getCount(WorkTableConstants.GEELY_BPM_URL);
    }

    public int getTNPUnread() {
        return HomeHelper.getCount(WorkTableConstants.GEELY_TNP_URL);
    }

    public int getCEPUnread() {
        return HomeHelper.getCount(WorkTableConstants.GEELY_CEP_URL);
    }
}
