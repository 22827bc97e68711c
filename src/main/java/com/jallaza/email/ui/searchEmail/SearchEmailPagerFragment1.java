/*
 * Shows one page of email search results for a given `SearchType`, in a `RecyclerView` inside a
 * `SmartRefreshLayout`. The parent fragment passes query text through `updateListView`. A query
 * that differs, ignoring case, clears `hasLoaded` and starts a refresh search from page 1, but
 * only once the view has been created. A load-more gesture asks the presenter for `mPagerNo` in
 * append mode. The presenter answers through the view callbacks: `updateSearchEmails` feeds the
 * adapter and advances the page counter, `updateStatus` sets `hasLoaded`, `finishLoad` ends the
 * footer animation, and `showEmpty` swaps in the empty layout.
 */
package com.jallaza.email.ui.searchEmail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jallaza.base.BaseFragment;
import com.jallaza.email.R;
import com.jallaza.email.constant.Filter;
import com.jallaza.email.http.bean.response.EmailItemBean;
import com.jallaza.email.ui.searchEmail.adapter.SearchMailAdapter;
import com.jallaza.email.ui.searchEmail.presenter.SearchEmailPagerPresenter;
import com.jallaza.email.ui.searchEmail.presenter.SearchEmailPagerPresenterIplm;
import com.jallaza.email.ui.searchEmail.presenter.SearchEmailPresenter;
import com.briroza.platform.framework.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.util.List;

@SuppressLint("ValidFragment")
public class SearchEmailPagerFragment1 extends BaseFragment<SearchEmailPagerPresenter>
        implements SearchEmailPagerPresenter.SearchEmailPagerView {

    private static final String TAG = "SearchEmailPagerFragment1";

    /**
     * First page number; after a refresh result, `mPagerNo` becomes this plus one.
     */
    private static final int DEFAULTPAGER = 1;

    @BindView(R.id.search_email_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.search_refresh)
    SmartRefreshLayout recommendRefresh;

    @BindView(R.id.search_email_empty)
    LinearLayout mEmptyLayout;

    private SearchMailAdapter mAdapter;

    /**
     * Set by the presenter through `updateStatus`; while true and the query is unchanged,
     * `updateListView` starts no new search.
     */
    private boolean hasLoaded = false;

    /**
     * Becomes true in `onCreateView`; `updateListView` only stores the query until then, because
     * the bound views and adapter do not yet exist.
     */
    private boolean isCreated = false;

    private String mContent = "";

    /**
     * Next page to request on load-more; moved forward each time results arrive.
     */
    private int mPagerNo = DEFAULTPAGER;

    /**
     * Gets `setTrueHistory` when a result row is clicked while
     * `SearchEmailFragment.hasRightSetHistory` is true.
     */
    private SearchEmailFragment mParent;

    private SearchType mFlag = SearchType.ALL;

    Unbinder mUnbinder;

    public SearchEmailPagerFragment1() {
        super();
    }

    public SearchEmailPagerFragment1(SearchEmailFragment parent, SearchEmailPresenter presenter, SearchType flag) {
        mParent = parent;
        mFlag = flag;
    }

    public static SearchEmailPagerFragment1 newInstance(SearchEmailFragment parent,
                                                        SearchEmailPresenter presenter,
                                                        SearchType flag) {
        return new SearchEmailPagerFragment1(parent, presenter, flag);
    }

    @Override
    protected SearchEmailPagerPresenter initPresenter() {
        return new SearchEmailPagerPresenterIplm();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.search_email_frag_list1, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        isCreated = true;
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initList();
    }

    private void initList() {
        // Assigns a static field of `ClassicsFooter`, so this text is shared by every classic
        // footer in the process, not only this list's.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = getString(R.string.search_complete);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new SearchMailAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        // Load-more requests the next page in append mode (`isRefresh` false).
        recommendRefresh.setOnLoadMoreListener(refreshLayout -> searchNextEmail());
        mAdapter.setOnItemClickListener(() -> {
            if (SearchEmailFragment.hasRightSetHistory) {
                mParent.setTrueHistory();
            }
        });

    }

    private void searchNextEmail() {
        mPresenter.search(Filter.getFolderId(), mFlag, mContent, mPagerNo, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    public void updateListView(String content) {
        // Example: after "Mail", a call with "mail" counts as the same query, so a page already
        // loaded is not fetched again.
        if (!mContent.equalsIgnoreCase(content)) {
            hasLoaded = false;
        }
        mContent = content;

        if (!isCreated || hasLoaded) {
            return;
        }

        // A new query restarts paging; `isRefresh` true makes the adapter replace the old rows.
        mPagerNo = 1;
        mPresenter.search(Filter.getFolderId(), mFlag, content, mPagerNo, true);
    }

    public void showSearchResult() {
        mEmptyLayout.setVisibility(View.GONE);
        recommendRefresh.setVisibility(View.VISIBLE);
    }

    public void hideSearchResult() {
        mEmptyLayout.setVisibility(View.VISIBLE);
        recommendRefresh.setVisibility(View.GONE);
    }

    @Override
    public void showError(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void finishLoadMoreWithNoMoreData() {
    }

    @Override
    public void finishLoad(boolean success) {
        recommendRefresh.finishLoadMore(success);
    }

    @Override
    public void updateSearchEmails(List<EmailItemBean> list, boolean isRefresh) {
        showSearchResult();
        if (isRefresh) {
            // Example: a refresh fetches page 1, so the next load-more asks for page 2. Each later
            // append adds one, giving 3, 4, and so on.
            mPagerNo = DEFAULTPAGER + 1;
        } else {
            mPagerNo += 1;
        }
        mAdapter.setSearchMailData(list, isRefresh);
    }

    @Override
    public void updateStatus(boolean hasLoaded) {
        this.hasLoaded = hasLoaded;
    }

    @Override
    public Context getContext() {
        // Returns the host activity rather than the fragment's own context lookup; this is null
        // while the fragment is detached.
        return getActivity();
    }

    @Override
    public void showEmpty() {
        hideSearchResult();
    }
}
