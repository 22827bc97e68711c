/*
 * Shows who has and has not read messages as two tabs, and routes each presenter result to the
 * right tab. onCreateView binds the view, builds the top bar and starts the presenter with the
 * session and message ids from the host activity's intent. The presenter then calls back through
 * the ReadListView methods. initTabLayoutAndFragments creates the unread tab at index 0 and the
 * read tab at index 1, and the list, refresh, load-more and title callbacks each map a Status to
 * that index. Both tabs share this fragment's presenter.
 */
package com.jallaza.im.ui.readlist;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jallaza.base.BaseFragment;
import com.jallaza.base.TopBar;
import com.jallaza.component.label.LablePage;
import com.jallaza.im.R;
import com.jallaza.im.ui.readlist.bean.ReadUserInfo;
import com.jallaza.im.ui.readlist.presenter.ReadListPresenter;
import com.jallaza.im.ui.readlist.presenter.ReadListPresenterImpl;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class ReadListFragment extends BaseFragment<ReadListPresenter> implements
    ReadListPresenter.ReadListView {

  @BindView(R.id.lable_page)
  LablePage mLablePage;
  private Unbinder mUnbinder;
  /**
   * Cleared in onDestroyView.
   */
  private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

  public static ReadListFragment newInstance() {
    return new ReadListFragment();
  }

  @SuppressLint("MissingSuperCall")
  @Nullable
  @Override
  public View onCreateView(final LayoutInflater inflater,
      @Nullable final ViewGroup container,
      @Nullable final Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.read_list_frag, container, false);
    mUnbinder = ButterKnife.bind(this, view);
    super.onCreateView(inflater, container, savedInstanceState);
    initTopBar(view);
    // The ids come from the extras "sessionId" and "msgId" that ReadListActivity.start sets.
    mPresenter.start(getActivity().getIntent().getStringExtra("sessionId"),
        getActivity().getIntent().getStringExtra("msgId"));
    return view;
  }

  @Override
  public void showError(String error) {
    // Errors appear as a short toast.
    Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
  }

  @Override
  protected ReadListPresenter initPresenter() {
    return new ReadListPresenterImpl(getContext());
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unbinding nulls mLablePage, so tab callbacks after this point have no page to reach.
    mUnbinder.unbind();
    mCompositeDisposable.clear();
    // Lets the presenter release its work when the view goes away.
    mPresenter.clear();
  }

  private void initTopBar(final View view) {
    TopBar.inflate(view)
        .leftImg(R.drawable.top_back_blue, v -> {
          getActivity().finish();
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
        })
        .title(R.string.read_list);
  }

  @Override
  public void initTabLayoutAndFragments(int unReadCount, int readCount) {
    // The page order fixes the index mapping used below: unread is page 0 and read is page 1. Each
    // title fills the count into a resource format string, for example unReadCount 3 into the
    // unread format. The pages are attached through the activity's fragment manager.
    mLablePage.addPage(
        String.format(getContext().getResources().getString(R.string.un_read_num), unReadCount),
        ReadViewPagerFragment.newInstance(ReadViewPagerFragment.Status.UNREAD, mPresenter))
        .addPage(
            String.format(getContext().getResources().getString(R.string.read_num), readCount),
            ReadViewPagerFragment.newInstance(ReadViewPagerFragment.Status.READ, mPresenter))
        .setPage(2).create(getActivity().getSupportFragmentManager());
  }

  @Override
  public void initListView(ReadViewPagerFragment.Status status, List<ReadUserInfo> list) {
    ReadViewPagerFragment readViewPagerFragment = null;
    // READ maps to page 1 and UNREAD to page 0, matching the order in initTabLayoutAndFragments.
    switch (status) {
      case READ:
        readViewPagerFragment = (ReadViewPagerFragment) mLablePage.getFragment(1);
        break;
      case UNREAD:
        readViewPagerFragment = (ReadViewPagerFragment) mLablePage.getFragment(0);
        break;
    }
    readViewPagerFragment.initPlotsListView(list);
  }

  @Override
  public void finishRefresh(ReadViewPagerFragment.Status status, boolean success) {
    // A null status does nothing.
    if (status == null) {
      return;
    }
    ReadViewPagerFragment readViewPagerFragment = null;
    switch (status) {
      case READ:
        readViewPagerFragment = (ReadViewPagerFragment) mLablePage.getFragment(1);
        break;
      case UNREAD:
        readViewPagerFragment = (ReadViewPagerFragment) mLablePage.getFragment(0);
        break;
    }
    if (readViewPagerFragment != null) {
      readViewPagerFragment.finishRefresh(success);
    }
  }

  @Override
  public void updateListView(ReadViewPagerFragment.Status status, List<ReadUserInfo> list) {
    if (status == null) {
      return;
    }
    ReadViewPagerFragment readViewPagerFragment = null;
    switch (status) {
      case READ:
        readViewPagerFragment = (ReadViewPagerFragment) mLablePage.getFragment(1);
        break;
      case UNREAD:
        readViewPagerFragment = (ReadViewPagerFragment) mLablePage.getFragment(0);
        break;
    }
    // Appends the next page of rows to that tab.
    readViewPagerFragment.updatePlotsListView(list);
  }

  @Override
  public void finishLoadMore(ReadViewPagerFragment.Status status, boolean success) {
    if (status == null) {
      return;
    }
    ReadViewPagerFragment readViewPagerFragment = null;
    switch (status) {
      case READ:
        readViewPagerFragment = (ReadViewPagerFragment) mLablePage.getFragment(1);
        break;
      case UNREAD:
        readViewPagerFragment = (ReadViewPagerFragment) mLablePage.getFragment(0);
        break;
    }
    if (readViewPagerFragment != null) {
      readViewPagerFragment.finishLoadMore(success);
    }
  }

  @Override
  public void updateTabTitle(ReadViewPagerFragment.Status status, int count) {
    // Only the tab that matches the status is retitled, using the same format as when the tabs
    // were created.
    switch (status) {
      case READ:
        mLablePage.setTitle(1,
            String.format(getContext().getResources().getString(R.string.read_num), count));
        break;
      case UNREAD:
        mLablePage.setTitle(0,
            String.format(getContext().getResources().getString(R.string.un_read_num), count));
        break;
    }
  }

  /**
   * Applies to both tabs at once, whichever one is visible.
   */
  @Override
  public void showEmptyLayout() {
    ((ReadViewPagerFragment) mLablePage.getFragment(0)).showEmptyLayout();
    ((ReadViewPagerFragment) mLablePage.getFragment(1)).showEmptyLayout();
  }

  @Override
  public void hideEmptyLayout() {
    ((ReadViewPagerFragment) mLablePage.getFragment(0)).hideEmptyLayout();
    ((ReadViewPagerFragment) mLablePage.getFragment(1)).hideEmptyLayout();
  }
}
