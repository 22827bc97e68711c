/*
 * A search screen for one result category: text typed in the box is debounced, sent to the
 * presenter's searchMore, and the latest results are shown in a RecyclerView or replaced by an
 * empty layout. Intent extras of the host activity (showHistory, searchFromNet, allGroup,
 * isForward, tag, notToUserDetail) and the fragment arguments (searchType, condition) shape the
 * query and decide what a tapped result does. A tapped result is either returned to the caller as
 * the activity result or handed to the presenter to open. Analytics events are sent on search,
 * back, cancel and taps, chosen by the tag extra and the search type. The text subscription lives
 * in mCompositeDisposable and is cleared with the view bindings in onDestroyView.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jallaza.base.BaseFragment;
import com.jallaza.im.R;
import com.jallaza.im.ui.search.adapter.SearchAdapter;
import com.jallaza.im.ui.search.bean.SearchResult;
import com.jallaza.im.ui.search.presenter.SearchPresenter;
import com.jallaza.im.ui.search.presenter.SearchPresenterImpl;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.briroza.platform.common.utils.Statistics;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SpecificSearchFragment extends BaseFragment<SearchPresenter> implements SearchPresenter.SearchView {

    @BindView(R.id.search_content)
    EditText mSearchEdit;
    @BindView(R.id.search_content_clear)
    ImageView mSearchClearImg;
    @BindView(R.id.search_cancel)
    TextView mSearchCancel;
    @BindView(R.id.specific_search_content_list)
    RecyclerView mList;
    @BindView(R.id.specific_search_content_empty)
    RelativeLayout mEmptyLayout;
    private SearchAdapter mAdapter;
    private Unbinder mUnbinder;
    /**
     * Trimmed text of the last query sent to the presenter. onNext compares it with the current
     * box text to drop stale results, and item clicks pass it to history and navigation. It is
     * null until the first non-blank query.
     */
    private String mCondition;
    /**
     * Category label from the fragment arguments, passed to searchMore and used to pick analytics
     * event names.
     */
    private String mSearchType;
    /**
     * Both flags are read from the host activity's intent in onCreateView. showHistory makes a
     * tapped result record mCondition as history, and searchFromNet is forwarded to searchMore.
     */
    private boolean showHistory;
    private boolean searchFromNet;
    /**
     * Holds the text-change subscription so that onDestroyView can stop it.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public static SpecificSearchFragment newInstance() {
        return new SpecificSearchFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.specific_search_frag, container, false);
        // Binding must come before anything below touches mList, mSearchEdit or the clear icon,
        // because those fields stay null until bind runs.
        mUnbinder = ButterKnife.bind(this, view);
        super.onCreateView(inflater, container, savedInstanceState);

        mSearchCancel.setVisibility(View.VISIBLE);

        showHistory = getActivity().getIntent().getBooleanExtra("showHistory", false);
        searchFromNet = getActivity().getIntent().getBooleanExtra("searchFromNet", false);

        // The adapter starts out empty, so the list is ready before any query has run.
        initAdapter(new ArrayList<SearchResult>());

        // mSearchType must be set before initSearchEdit, because its pipeline reads the field on
        // every query.
        mSearchType = getArguments().getString("searchType");


        initSearchEdit();

        // initView runs after the text watcher is subscribed, so a preset condition written into
        // the box is searched like typed text once the debounce passes.
        initView();

        return view;
    }


    private void initSearchEdit() {
        // Every edit emits the box text, and debounce waits until 500 ms pass with no new text.
        // Typing "abc" quickly therefore gives one query for "abc", not three.
        RxTextView.textChanges(mSearchEdit)
                .debounce(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .filter(new Predicate<CharSequence>() {
                    @Override
                    public boolean test(CharSequence charSequence) throws Exception {
                        // The filter also drives the UI. Non-blank text shows the clear icon.
                        // Blank or whitespace-only text hides the icon, resets the list, and is
                        // dropped so that no query runs.
                        if (charSequence.toString().trim().length() > 0) {
                            mSearchClearImg.setVisibility(View.VISIBLE);
                        } else {
                            mSearchClearImg.setVisibility(View.GONE);
                            updateAdapter(new ArrayList<SearchResult>(), ""); // 延迟-恢复默认状态
                        }
                        return charSequence.toString().trim().length() > 0;
                    }
                })
                .switchMap(new Function<CharSequence, ObservableSource<List<SearchResult>>>() {
                    @Override
                    public ObservableSource<List<SearchResult>> apply(CharSequence charSequence) throws Exception {
                        // Runs once per debounced non-blank text, and switchMap drops any search
                        // still running for earlier text, so only the latest query delivers
                        // results.
                        statisticsSearch();
                        // mCondition is updated before the query starts so that onNext can match
                        // returned results against it.
                        mCondition = charSequence.toString().trim();
                        // allGroup defaults to true when the intent lacks it. An error in one
                        // search is shown as a toast and turned into an empty stream, so that
                        // query ends quietly and the outer stream keeps listening.
                        return Observable.wrap(mPresenter.searchMore(mCondition, mSearchType, getActivity().getIntent()
                                .getBooleanExtra("allGroup", true), searchFromNet))
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnError(e -> showError(e.getMessage()))
                                .onErrorResumeNext(Observable.<List<SearchResult>>empty());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<SearchResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the subscription here lets clear in onDestroyView stop it.
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(List<SearchResult> results) {
                        // Results for text no longer in the box are ignored. For example, if
                        // results for "ab" arrive after the box was cleared, "ab" differs from ""
                        // and nothing is shown.
                        if (!mCondition.equals(mSearchEdit.getText().toString().trim())) {
                            return;
                        }
                        // An empty result list shows the empty layout in place of the list.
                        // Otherwise the results replace the adapter data, with mCondition as the
                        // adapter flag.
                        if (results.size() <= 0) {
                            hideSearchResult();
                        } else {
                            updateAdapter(results, mCondition);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Search errors are handled per query above. An error reaching here ends
                        // the subscription, so later edits no longer search until the view is
                        // recreated.
                        showError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds the adapter and its click handling. Only items of type 2 are returned or opened;
     * other types do nothing beyond the optional history entry.
     */
    private void initAdapter(final List<SearchResult> list) {
        mAdapter = new SearchAdapter(getContext(), list);
        mList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // History is recorded before the item is handled, whatever its type.
            if (showHistory) {
                mPresenter.addSearchHistory(mCondition);
            }
            SearchResult result = list.get(position);
            boolean isForward = getActivity().getIntent().getBooleanExtra("isForward", false);
            // With isForward set, the tapped user is put in the result intent, or the group when
            // no user is set, and the activity finishes with RESULT_OK.
            if (isForward) {
                switch (result.getItemType()) {
                    case 2:
                        Intent intent = new Intent();
                        SearchResult selectItem = mAdapter.getData().get(position);
                        if (selectItem.getUser() != null) {
                            intent.putExtra("user", selectItem.getUser());
                        } else {
                            intent.putExtra("group", selectItem.getGroup());
                        }
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                        break;
                    default:
                        break;
                }
            } else {
                switch (result.getItemType()) {
                    case 2:
                        // Events are logged only for results with no message title and a non-empty
                        // tag. The tag picks the contacts or chat event set, the result's flag
                        // picks the people, group or chat-history event, and an unknown flag falls
                        // back to the people event.
                        if (result.getMessageTitle() == null) {
                            if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("tag"))) {
                                // 按来源页和结果分类做打点
                                if (getActivity().getIntent().getStringExtra("tag").equals("contacts_seach")) {
                                    switch (result.getFlag()) {
                                        case "联系人":
                                            Statistics.onEvent("contacts_morepeople_inquiry");
                                            break;
                                        case "群组":
                                            Statistics.onEvent("contacts_moregroup_inquiry");
                                            break;
                                        case "聊天记录":
                                            Statistics.onEvent("contacts_morechathistory_inquiry");
                                            break;
                                        default:
                                            Statistics.onEvent("contacts_morepeople_inquiry");
                                            break;
                                    }
                                } else if (getActivity().getIntent().getStringExtra("tag").equals("chat_seash")) {
                                    switch (result.getFlag()) {
                                        case "联系人":
                                            Statistics.onEvent("chat_morepeople_inquiry");
                                            break;
                                        case "群组":
                                            Statistics.onEvent("chat_moregroup_inquiry");
                                            break;
                                        case "聊天记录":
                                            Statistics.onEvent("chat_morechathistory_inquiry");
                                            break;
                                        default:
                                            Statistics.onEvent("chat_morepeople_inquiry");
                                            break;
                                    }
                                }
                            }
                        }
                        // Navigation runs for every type-2 result whether or not an event was
                        // logged; notToUserDetail defaults to false.
                        mPresenter.jumpToConversationOrList(getActivity(), mCondition, result,
                                getActivity().getIntent().getBooleanExtra("notToUserDetail", false));
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Fills the box from the condition argument and moves the cursor to its end. The searchType
     * argument then sets the hint for the three known labels; any other value keeps the layout's
     * hint.
     */
    private void initView() {
        String condition = getArguments().getString("condition");
        mSearchEdit.setText(condition);
        if (!TextUtils.isEmpty(condition)) {
            mSearchEdit.setSelection(condition.length());
        }
        String searchType = getArguments().getString("searchType");
        // Without a searchType the hint is left alone, and the null check also keeps the string
        // switch from throwing.
        if (searchType == null) {
            return;
        }
        switch (searchType) {
            case "联系人":
                mSearchEdit.setHint(getContext().getResources().getString(R.string.search_contact));
                break;
            case "群组":
                mSearchEdit.setHint(getContext().getResources().getString(R.string.search_group_chats));
                break;
            case "聊天记录":
                mSearchEdit.setHint(getContext().getResources().getString(R.string.search_chat_histories));
                break;
        }
    }

    @Override
    public void fillEdit(String searchContent) {

    }

    @Override
    public void updateAdapter(List<SearchResult> results, String condition) {
        // The flag is set before the data is replaced, so items rebound by the refresh see the new
        // condition. Passing empty results with "" restores the default state, with the list shown
        // and the empty layout hidden.
        mAdapter.setFlag(condition);
        mAdapter.replaceData(results);
        mAdapter.notifyDataSetChanged();
        showSearchResult();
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
    public void showSearchHint() {

    }

    @Override
    public void showError(String errorMessage) {
        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected SearchPresenter initPresenter() {
        return new SearchPresenterImpl(getContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
        // Clearing the subscription stops later search results from reaching the released views.
        mCompositeDisposable.clear();
    }

    @OnClick({R.id.search_cancel, R.id.search_content_clear, R.id.img_specific_back})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Cancel logs its event and finishes every activity tracked by ActivityCollector. The
        // clear icon empties the box and resets the list at once instead of waiting for the
        // debounced filter. Back logs its event, removes this activity from the collector and
        // finishes it.
        switch (view.getId()) {
            case R.id.search_cancel:
                statisticsCancel();
                ActivityCollector.getInstance().finishAll();
                ActivityCollector.getInstance().clear();
                break;
            case R.id.search_content_clear:
                mSearchEdit.setText("");
                mSearchClearImg.setVisibility(View.GONE);
                updateAdapter(new ArrayList<SearchResult>(), ""); // 恢复默认状态
                break;
            case R.id.img_specific_back:
                statisticsBack();
                ActivityCollector.getInstance().removeActivity(getActivity());
                getActivity().finish();
                break;
        }
        // The click is reported to the Sensors Data auto-track helper after any branch has run,
        // including an unmatched id.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 返回打点
     */
    private void statisticsBack() {
        // Logs only when the tag extra is "chat_seash". A null search type becomes "" so the
        // switch cannot throw, and any unmatched type logs the people event.
        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("tag"))) {
            if (getActivity().getIntent().getStringExtra("tag").equals("chat_seash")) {
                switch (mSearchType == null ? "" : mSearchType) {
                    case "联系人":
                        Statistics.onEvent("chat_morepeople_back");
                        break;
                    case "群组":
                        Statistics.onEvent("chat_moregroup_back");
                        break;
                    case "聊天记录":
                        Statistics.onEvent("chat_morechathistory_back");
                        break;
                    default:
                        Statistics.onEvent("chat_morepeople_back");
                        break;
                }
            }
        }
    }

    /**
     * 取消打点
     */
    private void statisticsCancel() {
        // Uses the same tag and type rules as statisticsBack, but with the cancel event names.
        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("tag"))) {
            if (getActivity().getIntent().getStringExtra("tag").equals("chat_seash")) {
                switch (mSearchType == null ? "" : mSearchType) {
                    case "联系人":
                        Statistics.onEvent("chat_morepeople_cancel");
                        break;
                    case "群组":
                        Statistics.onEvent("chat_moregroup_cancel");
                        break;
                    case "聊天记录":
                        Statistics.onEvent("chat_morechathistory_cancel");
                        break;
                    default:
                        Statistics.onEvent("chat_morepeople_cancel");
                        break;
                }
            }
        }
    }

    /**
     * 搜索打点
     */
    private void statisticsSearch() {
        // Called from switchMap before each query, so one event is logged per debounced search,
        // using the same tag and type rules.
        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("tag"))) {
            if (getActivity().getIntent().getStringExtra("tag").equals("chat_seash")) {
                switch (mSearchType == null ? "" : mSearchType) {
                    case "联系人":
                        Statistics.onEvent("chat_morepeople_seash");
                        break;
                    case "群组":
                        Statistics.onEvent("chat_moregroup_seash");
                        break;
                    case "聊天记录":
                        Statistics.onEvent("chat_morechathistory_seash");
                        break;
                    default:
                        Statistics.onEvent("chat_morepeople_seash");
                        break;
                }
            }
        }
    }
}
