/*
 * One tab of the read list: a pull-to-refresh, load-more list of users, with an empty layout shown
 * in its place when there is no data. The owning fragment creates it with a Status and the shared
 * presenter. Refresh and load-more gestures call the presenter with that Status, and the results
 * come back through initPlotsListView, updatePlotsListView, finishRefresh and finishLoadMore. The
 * adapter's loaded flag records that a load-more returned nothing, which stops further requests
 * until a refresh builds a new adapter. Each row looks up the user in the user cache to show the
 * avatar and display name.
 */
package com.jallaza.im.ui.readlist;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallaza.base.data.cache.CacheUserDataSource;
import com.jallaza.im.R;
import com.jallaza.im.common.utils.UserTypeUtil;
import com.jallaza.im.ui.readlist.bean.ReadUserInfo;
import com.jallaza.im.ui.readlist.presenter.ReadListPresenter;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.common.utils.DrawableUtil;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressLint("ValidFragment")
public class ReadViewPagerFragment extends Fragment {

  @BindView(R.id.vp_recycler_view)
  RecyclerView mRecyclerView;
  @BindView(R.id.vp_swipe_layout)
  SmartRefreshLayout mSwipeLayout;
  @BindView(R.id.empty_layout)
  RelativeLayout mEmptyLayout;
  Unbinder mUnbinder;

  private ReadUserInfoAdapter mAdapter;
  private Status mFlag;
  private ReadListPresenter mPresenter;

  /**
   * The status and presenter are held only in fields set here.
   */
  public ReadViewPagerFragment(Status flag, ReadListPresenter presenter){
    mFlag = flag;
    mPresenter = presenter;
  }

  public static ReadViewPagerFragment newInstance(Status flag, ReadListPresenter presenter){
    return new ReadViewPagerFragment(flag, presenter);
  }

  @Nullable
  @Override
  public View onCreateView(final LayoutInflater inflater,
      @Nullable final ViewGroup container,
      @Nullable final Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.read_list, container, false);
    mUnbinder = ButterKnife.bind(this, view);
    mSwipeLayout.setOnRefreshListener(refreshLayout -> {
      // Dropping the adapter makes the next initPlotsListView build a fresh one, so the loaded
      // flag starts false again.
      mAdapter = null;
      mPresenter.refreshList(mFlag);
    });
    mSwipeLayout.setOnLoadMoreListener(refreshLayout -> {
      // Three cases: a list still loading asks the presenter for more, no list yet ends the
      // gesture as failed, and a fully loaded list ends it as successful without a request.
      if (mAdapter != null && !mAdapter.isLoaded()) {
        mAdapter.loadMoreComplete();
        mPresenter.addMoreList(mFlag);
      }
      if (mAdapter == null) {
        finishLoadMore(false);
      }
      if (mAdapter != null && mAdapter.isLoaded()) {
        finishLoadMore(true);
      }
    });
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackFragmentResume(
            ReadViewPagerFragment.this);
  }

  /**
   * 数据为空时，显示emptyLayout
   */
  public void showEmptyLayout() {
    mSwipeLayout.setVisibility(View.GONE);
    mEmptyLayout.setVisibility(View.VISIBLE);
  }

  /**
   * 有数据时，内层列表恢复正常
   */
  public void hideEmptyLayout() {
    mSwipeLayout.setVisibility(View.VISIBLE);
    mEmptyLayout.setVisibility(View.GONE);
  }

  /**
   * 结束下拉刷新
   */
  public void finishRefresh(boolean success) {
    // A null layout field makes this do nothing.
    if (mSwipeLayout != null) {
      mSwipeLayout.finishRefresh(success);
    }
  }

  public void finishLoadMore(boolean success) {
    if (mSwipeLayout != null) {
      mSwipeLayout.finishLoadMore(success);
    }
  }

  public void initPlotsListView(List<ReadUserInfo> list) {
    // The first result builds the adapter and layout manager; later results replace the rows in
    // place.
    if (mAdapter == null) {
      initAdapter(list);
    } else {
      mAdapter.replaceData(list);
    }
  }

  public void updatePlotsListView(List<ReadUserInfo> list){
    if (mAdapter == null) {
      // Before any list exists there is nothing to append to.
      return;
    }
    if(list != null && list.size() > 0){
      mAdapter.addData(list);
    }else{
      // A null or empty page means the end. For example, a page of 0 rows marks the adapter
      // loaded, so the next load-more gesture finishes with success and calls no presenter.
      mAdapter.loadMoreEnd();
      mAdapter.setIsLoaded(true);
    }
  }

  private void initAdapter(List<ReadUserInfo> list) {
    // Copies the incoming rows into a CopyOnWriteArrayList that the adapter holds.
    mAdapter = new ReadUserInfoAdapter(
        new CopyOnWriteArrayList<>(list));
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
        LinearLayoutManager.VERTICAL, false));
    mRecyclerView.setAdapter(mAdapter);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    mUnbinder.unbind();
    this.mAdapter = null;
    this.mFlag = null;
    this.mPresenter = null;
  }

  private class ReadUserInfoAdapter extends
      BaseQuickAdapter<ReadUserInfo, BaseViewHolder> {

    /**
     * Set by updatePlotsListView when a page comes back empty, and read by the load-more listener.
     */
    private boolean mIsLoaded;

    ReadUserInfoAdapter(CopyOnWriteArrayList<ReadUserInfo> list) {
      super(R.layout.search_list_item_content, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReadUserInfo plot) {
      // A row holds only a user name, which is converted to an employee id to look up the cached
      // profile.
      UserInfo user = CacheUserDataSource.getInstance().getUserInfoByEmpId(UserTypeUtil.toEmpId(plot.getUserName()));
      // Clears the avatar and title because row views are reused and would otherwise keep showing
      // the previous user.
      if (user == null) {
        ((ImageView) helper.getView(R.id.search_content_img)).setImageDrawable(null);
        helper.setText(R.id.search_content_title, "");
        return;
      }
      MFImageHelper.setAvatar(user.getAvatar(), (ImageView) helper.getView(R.id.search_content_img),
          DrawableUtil.getDefaultIcon(user.getGender()), user.getUpdateDate());
      helper.getView(R.id.search_content_text).setVisibility(View.VISIBLE);
      helper.setText(R.id.search_content_title, user.getDisplayName());
    }

    /**
     * 是否加载完成
     */
    void setIsLoaded(boolean isLoaded) {
      this.mIsLoaded = isLoaded;
    }

    boolean isLoaded() {
      return mIsLoaded;
    }
  }

  public enum Status {
    /**
     * READ selects page 1 and UNREAD page 0 in ReadListFragment.
     */
    READ, UNREAD
  }

  private class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int mRow;
    private int mCol;

    SpacesItemDecoration(int row, int col){
      mRow = row;
      mCol = col;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
        RecyclerView.State state) {
      outRect.left = mCol;
      outRect.right = mCol;
      outRect.bottom = mRow;
      outRect.top = mRow;
    }
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
  }
}
