/*
 * Shows the logged-in user's notices in a list whose adapter keeps the oldest at the top. Pages
 * come from ImNoticesPresenter.loadNotices on the io scheduler, keyed by the adapter's oldest
 * creation time, and are prepended; an upward scroll that reaches the top asks for the next page.
 * mLoading keeps at most one page request in flight, and mNoMore stops paging once a short page
 * arrives. Notices inserted from newNotices are appended and scrolled to. Every subscription is
 * handed to the presenter, which cancels them in onDestroyView.
 */
package com.jallaza.im.ui.chatting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallaza.base.TopBar;
import com.jallaza.im.R;
import com.jallaza.im.ui.chatting.adapter.ImNoticesAdapter;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The notice assistant's page ("~assistant" session): the group notices of the logged-in user,
 * newest at the bottom; scrolling to the top loads older ones, new ones are appended.
 */
public class ImNoticeFragment extends Fragment {
    private static final String TAG = "ImNoticeFragment";

    private ImNoticesPresenter mPresenter;
    private ImNoticesAdapter mAdapter;
    private RecyclerView mList;
    private boolean mLoading;
    private boolean mNoMore;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_im_notice, container, false);
        TopBar.inflate(contentView).title(R.string.im_notice_title)
                .leftImg(com.briroza.platform.common.R.drawable.top_back_blue, v -> getActivity().finish());
        mPresenter = new ImNoticesPresenter();
        mAdapter = new ImNoticesAdapter(mPresenter);
        mList = contentView.findViewById(R.id.im_notice_list);
        mList.setLayoutManager(new LinearLayoutManager(getContext()));
        mList.setAdapter(mAdapter);
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy < 0 means the user dragged toward older rows, and canScrollVertically(-1)
                // being false means the top row has been reached.
                if (dy < 0 && !recyclerView.canScrollVertically(-1)) {
                    loadOlder();
                }
            }
        });
        // The first call sees an empty adapter, so getOldestTime gives Long.MAX_VALUE and the
        // newest page is loaded.
        loadOlder();
        mPresenter.addDisposable(mPresenter.newNotices()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(notice -> {
                    mAdapter.addNewest(notice);
                    mList.scrollToPosition(mAdapter.getItemCount() - 1);
                }, XLog::e));
        return contentView;
    }

    private void loadOlder() {
        if (mLoading || mNoMore) {
            return;
        }
        mLoading = true;
        // Captured before the request so the callback knows whether this was the initial load,
        // which is the only load that scrolls to the bottom.
        boolean first = mAdapter.getItemCount() == 0;
        mPresenter.addDisposable(mPresenter.loadNotices(mAdapter.getOldestTime())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    mLoading = false;
                    // A page shorter than PAGE_SIZE is the last one: 7 of 20 sets mNoMore and
                    // later scrolls to the top do nothing, while exactly 20 allows one more
                    // request even if it comes back empty.
                    mNoMore = list.size() < ImNoticesPresenter.PAGE_SIZE;
                    mAdapter.addOlder(list);
                    if (first && mAdapter.getItemCount() > 0) {
                        mList.scrollToPosition(mAdapter.getItemCount() - 1);
                    }
                }, throwable -> {
                    // mLoading is reset on failure too, so a later scroll to the top retries;
                    // mNoMore is left as it was.
                    mLoading = false;
                    XLog.e(TAG, throwable);
                }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the page loads and the live notice subscription, so no callback reaches mAdapter
        // or mList after the view is gone; the next onCreateView builds a new presenter.
        mPresenter.unregister();
    }
}
