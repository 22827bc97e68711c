/*
 * Shows a paged list of field punch records in a RecyclerView under a pull-to-refresh layout.
 * Requests go out through the presenter, and results come back through the view callbacks. The
 * first request waits until setUserVisibleHint has reported visibility and onCreateView has run;
 * both paths call initData, which checks both flags. refreshRecords hands rows to the adapter and
 * advances mPagerNo, which the load-more listener sends as the next page. onDestroyView resets the
 * flags and page counter, so a recreated view loads page 1 again.
 */
package com.ixvenor.eop.module.fieldpunch.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jallaza.base.BaseFragment;
import com.jallaza.base.TopBar;
import com.jallaza.oaapp.R;
import com.briroza.platform.framework.utils.ToastUtils;
import com.ixvenor.eop.module.fieldpunch.adapter.FieldPunchHistoryAdapter;
import com.ixvenor.eop.module.fieldpunch.module.PunchRecordBean;
import com.ixvenor.eop.module.fieldpunch.presenter.FieldPunchHistoryPresenter;
import com.ixvenor.eop.module.fieldpunch.presenter.FieldPunchHistoryPresenterIplm;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 *  外勤打卡记录界面
 */
public class FieldPunchHistoryFragment extends BaseFragment<FieldPunchHistoryPresenter> implements FieldPunchHistoryPresenter.FieldPunchHistoryView {
    /**
     * The fragment loads its first page only when it is visible to the user and its view exists,
     * and it does this once per view. Pull-to-refresh and load-more handle all later loads.
     */
    public static final String TAG = FieldPunchHistoryFragment.class.getSimpleName();

    private TopBar mTopBar;
    private View mRootView;
    @BindView(R.id.punch_history_ry)
    RecyclerView punchHistoryRy;
    @BindView(R.id.punch_history_refresh)
    SmartRefreshLayout punchHistoryRefresh;
    Unbinder unbinder;
    private FieldPunchHistoryAdapter mAdapter;
    /**
     * Next page to request on load-more. It starts at 1 and becomes 2 once page 1 arrives, so
     * load-more never asks for page 1 again.
     */
    private int mPagerNo = 1;
    /**
     * Set when page 1 is first requested. It stops initData from requesting page 1 again each time the
     * fragment becomes visible.
     */
    private boolean hasLoaded;

    /**
     * This can be called before the view exists; initData does nothing until isCreated is also
     * true.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        initData();
    }

    /**
     * True from onCreateView until onDestroyView, so a visibility hint before the view exists does
     * not trigger a request.
     */
    private boolean isCreated;
    private boolean isVisibleToUser;

    @Override
    protected FieldPunchHistoryPresenter initPresenter() {
        return new FieldPunchHistoryPresenterIplm();
    }

    static public FieldPunchHistoryFragment newInstance() {
        return new FieldPunchHistoryFragment();
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTopBar(mRootView);
        initView();
        initData();
    }

    private void initView() {
        punchHistoryRy.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new FieldPunchHistoryAdapter();
        punchHistoryRy.setAdapter(mAdapter);
        // Pull-to-refresh always asks for page 1 with isRefresh true, so refreshRecords replaces
        // the rows and sets mPagerNo to 2.
        punchHistoryRefresh.setOnRefreshListener(refreshlayout -> mPresenter.getPunchRecord(1, true));
        // Load-more sends the current mPagerNo with isRefresh false; the counter moves only when
        // rows arrive in refreshRecords, so a failed load asks for the same page again.
        punchHistoryRefresh.setOnLoadMoreListener(refreshLayout -> mPresenter.getPunchRecord(mPagerNo, false));
    }

    private void initData() {
        if (isVisibleToUser && isCreated && !hasLoaded) {
            hasLoaded = true;
            // The first load passes isRefresh false, so refreshRecords takes the increment branch:
            // mPagerNo goes from 1 to 2, the same value a pull-to-refresh leaves.
            mPresenter.getPunchRecord(1,false);
        }
    }

    private void initTopBar(View rootView) {
        mTopBar = TopBar.inflate(rootView);
        mTopBar.hide(0).title(R.string.field_punch_history_title);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.field_punch_history_layout, null, false);
        unbinder = ButterKnife.bind(this, mRootView);
        // This is set here, before onViewCreated runs initView and initData, so a visibility hint
        // that already arrived can be acted on.
        isCreated = true;
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Clearing these lets the next created view load page 1 again with a fresh counter, even
        // though the fragment object is kept.
        isCreated = false;
        hasLoaded = false;
        mPagerNo = 1;
    }

    @Override
    public Context getContexts() {
        // Returns the host activity, which is null while the fragment is detached.
        return getActivity();
    }

    @Override
    public void refreshRecords(List<PunchRecordBean.DatasBean> records, boolean isRefresh) {
        // This is also set here, so any delivered page counts as the first load and initData will
        // not request page 1 again.
        hasLoaded = true;
        mAdapter.setRecords(records, isRefresh);
        // Example: after a refresh mPagerNo is 2; two successful load-mores then move it to 3 and
        // then to 4.
        if (isRefresh) {
            mPagerNo = 2;
        } else {
            mPagerNo++;
        }
    }

    @Override
    public void finishRefresh(boolean success) {
        punchHistoryRefresh.finishRefresh(success);
    }

    @Override
    public void finishLoad(boolean success) {
        punchHistoryRefresh.finishLoadMore(success);
    }

    @Override
    public void finishLoadMoreWithNoMoreData() {
        punchHistoryRefresh.finishLoadMoreWithNoMoreData();
    }
}
