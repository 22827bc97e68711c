/*
 * Keystrokes flow through a debounced Rx chain into search, which picks presenter queries by the
 * category flags, and the lists land in mAdapter; a blank box instead resets the list and shows
 * the history. A tap returns a pick to the caller in forward mode, opens a conversation through
 * the presenter, or opens the "see more" screen, whose forward result is passed back in
 * onActivityResult. The subscription lives in mCompositeDisposable from onCreateView until
 * onDestroyView.
 */
package com.jallaza.im.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallaza.base.BaseFragment;
import com.jallaza.im.R;
import com.jallaza.im.ui.search.adapter.HistorySearchAdapter;
import com.jallaza.im.ui.search.adapter.SearchAdapter;
import com.jallaza.im.ui.search.bean.SearchResult;
import com.jallaza.im.ui.search.presenter.SearchPresenter;
import com.jallaza.im.ui.search.presenter.SearchPresenterImpl;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.briroza.platform.common.utils.SearchHistoryHelp;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * SearchActivity's content: one search box over contacts, groups and chat history, as the host's
 * intent flags (SearchActivity's extras) choose. A full section ends in a "see more" row that opens
 * SpecificSearchActivity for that category; with showHistory the box starts with the past searches.
 */
public class SearchFragment extends BaseFragment<SearchPresenter> implements SearchPresenter.SearchView {

    private EditText mSearchEdit;
    private ImageView mSearchClearImg;
    private RecyclerView mHistoryList;
    private RecyclerView mList;
    private View mEmptyLayout;
    private SearchAdapter mAdapter;
    private HistorySearchAdapter mHistoryAdapter;
    /**
     * Trimmed text of the latest query sent to the presenter; onNext compares it with the box, and
     * taps reuse it for the history, the adapter's highlight flag and the "see more" screen.
     */
    private String mCondition;
    private boolean hasUser;
    private boolean hasGroup;
    private boolean hasMessage;
    private boolean showHistory;
    /**
     * Passed on to searchAll and searchMore, and to SpecificSearchActivity so the category screen
     * searches the same way.
     */
    private boolean searchFromNet;
    /**
     * In forward mode a tapped contact or group is returned to the caller as the activity result
     * instead of being opened.
     */
    private boolean isForward;
    private boolean notToUserDetail;
    /**
     * Holds the text-change subscription; cleared in onDestroyView so no callback touches views
     * after they are gone.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_frag, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        mSearchEdit = view.findViewById(R.id.search_content);
        mSearchClearImg = view.findViewById(R.id.search_content_clear);
        mHistoryList = view.findViewById(R.id.search_history_list);
        mList = view.findViewById(R.id.search_content_list);
        mEmptyLayout = view.findViewById(R.id.search_content_empty);
        TextView cancel = view.findViewById(R.id.search_cancel);
        cancel.setVisibility(View.VISIBLE);
        cancel.setOnClickListener(this::onClick);
        mSearchClearImg.setOnClickListener(this::onClick);

        // Without the flags (SearchActivity.start) every category is searched.
        Intent intent = getActivity().getIntent();
        hasUser = intent.getBooleanExtra(SearchActivity.HAS_USER, true);
        hasGroup = intent.getBooleanExtra(SearchActivity.HAS_GROUP, true);
        hasMessage = intent.getBooleanExtra(SearchActivity.HAS_MESSAGE, true);
        showHistory = intent.getBooleanExtra(SearchActivity.SHOWHISTORY, false);
        searchFromNet = intent.getBooleanExtra(SearchActivity.SEARCHFROMNET, false);
        isForward = intent.getBooleanExtra(SearchActivity.IS_FORWARD, false);
        notToUserDetail = intent.getBooleanExtra(SearchActivity.NOT_TO_USER_DETAIL, false);

        // Both adapters must exist before initSearchEdit subscribes, since the chain's callbacks
        // use mAdapter and mHistoryAdapter.
        initAdapter(new ArrayList<>());
        initHistory();
        initSearchEdit();
        return view;
    }

    private void initHistory() {
        mHistoryAdapter = new HistorySearchAdapter(this);
        mHistoryList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mHistoryList.setAdapter(mHistoryAdapter);
        showSearchHint();
    }

    private void initSearchEdit() {
        // The box is read only after 500 ms without typing, so typing "abc" quickly sends one
        // query for "abc", not three; debounce delivers on the main thread, which the filter needs
        // because it changes views.
        RxTextView.textChanges(mSearchEdit)
                .debounce(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .filter(text -> {
                    // Blank text goes back to the history and never reaches the presenter.
                    if (text.toString().trim().length() > 0) {
                        mSearchClearImg.setVisibility(View.VISIBLE);
                        return true;
                    }
                    mSearchClearImg.setVisibility(View.GONE);
                    // Clears the old results at once; updateAdapter also hides the empty layout.
                    updateAdapter(new ArrayList<>(), "");
                    showSearchHint();
                    return false;
                })
                .switchMap(text -> {
                    // switchMap disposes the previous query when a new text arrives, so a slow
                    // answer for "ab" cannot land after "abc" was sent.
                    mCondition = text.toString().trim();
                    // Errors are toasted and swallowed per query; one reaching the outer chain
                    // would end the subscription and later typing would search nothing.
                    return search(mCondition)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnError(e -> showError(e.getMessage()))
                            .onErrorResumeNext(Observable.<List<SearchResult>>empty());
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<SearchResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(List<SearchResult> results) {
                        // Drops results for a text the box no longer holds, as when the user typed
                        // on after the query left; the newer text comes through the debounce and
                        // is searched itself.
                        if (!mCondition.equals(mSearchEdit.getText().toString().trim())) {
                            return;
                        }
                        mHistoryList.setVisibility(View.GONE);
                        // An empty answer shows the empty layout instead of a blank list.
                        if (results.size() <= 0) {
                            hideSearchResult();
                        } else {
                            updateAdapter(results, mCondition);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The presenter's query for the chosen categories; contacts come first, then groups, then chat
     * history.
     */
    private Observable<List<SearchResult>> search(String content) {
        // With all three categories, zip waits for one list from each query and joins them into
        // one.
        if (hasUser && hasGroup && hasMessage) {
            return Observable.zip(mPresenter.searchAll(content, searchFromNet), mPresenter.searchGroupAndMessage(content),
                    (users, others) -> {
                        List<SearchResult> all = new ArrayList<>(users);
                        all.addAll(others);
                        return all;
                    });
        } else if (hasUser && hasGroup) {
            return mPresenter.searchUserAndGroup(content);
        } else if (hasUser && hasMessage) {
            return mPresenter.searchUserAndMessage(content);
        } else if (hasGroup && hasMessage) {
            return mPresenter.searchGroupAndMessage(content);
        } else if (hasUser) {
            return mPresenter.searchAll(content, searchFromNet);
        } else if (hasGroup || hasMessage) {
            // A single category, group or chat history, goes to searchMore with its type;
            // ALL_GROUP counts as true when the extra is absent.
            return mPresenter.searchMore(content, hasGroup ? SearchResult.CHAT_GROUP : SearchResult.MESSAGE,
                    getActivity().getIntent().getBooleanExtra(SearchActivity.ALL_GROUP, true), searchFromNet);
        }
        // No category chosen: an empty list, which onNext turns into the empty layout.
        return Observable.just(new ArrayList<>());
    }

    private void initAdapter(final List<SearchResult> list) {
        mAdapter = new SearchAdapter(getContext(), list);
        mList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mList.setAdapter(mAdapter);
        // The position indexes mAdapter's current data, the list last given to updateAdapter.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            SearchResult result = mAdapter.getData().get(position);
            // Every row type except INTERVAL records the current query in the search history when
            // history is on.
            if (showHistory && result.getItemType() != SearchResult.INTERVAL) {
                mPresenter.addSearchHistory(mCondition);
            }
            switch (result.getItemType()) {
                case SearchResult.CONTENT:
                    if (isForward) {
                        // The chosen user, or else the group, goes back to the forward screen.
                        Intent data = new Intent();
                        // A row holding a user returns it under "user"; any other content row
                        // returns its group under "group".
                        if (result.getUser() != null) {
                            data.putExtra("user", result.getUser());
                        } else {
                            data.putExtra("group", result.getGroup());
                        }
                        getActivity().setResult(Activity.RESULT_OK, data);
                        getActivity().finish();
                    } else {
                        // Outside forward mode the presenter decides where the tap leads, given
                        // the query and whether user details may open.
                        mPresenter.jumpToConversationOrList(getActivity(), mCondition, result, notToUserDetail);
                    }
                    break;
                case SearchResult.MORE:
                    // The "see more" screen gets this row's flag as its category and the same mode
                    // flags, so it searches as this screen does; it is started for a result with
                    // REQUEST_CODE.
                    Intent intent = getActivity().getIntent();
                    SpecificSearchActivity.start(getActivity(), result.getFlag(), mCondition, notToUserDetail, isForward,
                            intent.getStringExtra(SearchActivity.TAG), intent.getBooleanExtra(SearchActivity.ALL_GROUP, true),
                            searchFromNet);
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * SearchActivity hands its results on: a user or group picked on the "see more" screen in
     * forward mode is this screen's answer too.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result in forward mode is passed on; otherwise a result from the category
        // screen is ignored.
        if (requestCode == SpecificSearchActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK && isForward) {
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    private void onClick(View view) {
        int id = view.getId();
        if (id == R.id.search_cancel) {
            // finishAll keeps its list, so clear follows to drop the finished screens from the
            // shared collector.
            ActivityCollector.getInstance().finishAll();
            ActivityCollector.getInstance().clear();
        } else if (id == R.id.search_content_clear) {
            // setText also feeds the text-change chain, which repeats this reset after the
            // debounce; doing it here updates the screen at once.
            mSearchEdit.setText("");
            mSearchClearImg.setVisibility(View.GONE);
            updateAdapter(new ArrayList<>(), "");
            showSearchHint();
        }
        // Reports the tap to the analytics helper whichever button it was.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The past searches, while the box is empty and the host asked for them.
     */
    @Override
    public void showSearchHint() {
        // Reloads the stored history each time, so queries added by taps appear the next time the
        // box is blank.
        if (showHistory) {
            mHistoryAdapter.setData(SearchHistoryHelp.getSearchHistory());
            mHistoryList.setVisibility(View.VISIBLE);
        } else {
            mHistoryList.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSearchResult() {
        mEmptyLayout.setVisibility(View.GONE);
        mList.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSearchResult() {
        mEmptyLayout.setVisibility(View.VISIBLE);
        mList.setVisibility(View.GONE);
    }

    @Override
    public void updateAdapter(List<SearchResult> datas, String searchContent) {
        // The query goes to the adapter as its flag before the rows change; an empty query comes
        // with an empty list.
        mAdapter.setFlag(searchContent);
        mAdapter.replaceData(datas);
        mAdapter.notifyDataSetChanged();
        // Shows the list and hides the empty layout even for an empty list; within this class only
        // hideSearchResult makes the empty layout visible.
        showSearchResult();
    }

    /**
     * A history row was tapped: its text is searched again.
     */
    @Override
    public void fillEdit(String name) {
        // setText goes through the text-change chain, so the name is searched after the debounce;
        // the cursor then moves to its end, skipped for a null or empty name.
        mSearchEdit.setText(name);
        if (!TextUtils.isEmpty(name)) {
            mSearchEdit.setSelection(name.length());
        }
    }

    @Override
    public void showError(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected SearchPresenter initPresenter() {
        return new SearchPresenterImpl(getContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear rather than dispose keeps the container usable, so a view created again can add
        // its new subscription.
        mCompositeDisposable.clear();
    }
}
