/*
 * Searches the messages of one conversation as the user types, and lists the matches. onCreateView
 * binds the views, creates an empty adapter, connects the text stream to the presenter using the
 * session id and the SearchResult parsed from the "result" argument, and then fills the box from
 * "condition", which triggers the first search. mCondition holds the latest query and is shared by
 * the stream, the adapter's highlight flag and item clicks. Results switch between the list and an
 * empty layout. onDestroyView unbinds the views and disposes the subscription.
 */
package com.jallaza.im.ui.search;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jallaza.base.BaseFragment;
import com.jallaza.im.R;
import com.jallaza.im.ui.search.adapter.SearchAdapter;
import com.jallaza.im.ui.search.bean.SearchResult;
import com.jallaza.im.ui.search.presenter.SearchPresenter;
import com.jallaza.im.ui.search.presenter.SearchPresenterImpl;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MessageListSearchFragment extends BaseFragment<SearchPresenter>
        implements SearchPresenter.SearchView {

    @BindView(R.id.search_pre_text)
    TextView mTitle;
    @BindView(R.id.search_content)
    EditText mSearchEdit;
    @BindView(R.id.search_content_clear)
    ImageView mSearchClearImg;
    @BindView(R.id.search_cancel)
    TextView mCancel;
    @BindView(R.id.message_list_search_content_list)
    RecyclerView mList;
    @BindView(R.id.message_list_search_content_empty)
    RelativeLayout mEmptyLayout;

    private SearchAdapter mAdapter;
    private Unbinder mUnbinder;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private String mCondition;


    public static MessageListSearchFragment newInstance() {
        return new MessageListSearchFragment();
    }

    @Override
    @SuppressLint("MissingSuperCall")
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.message_list_search_frag, container, false);
        mUnbinder = ButterKnife.bind(this, view);

        // The view returned by super is discarded, and the inflated view is returned instead.
        super.onCreateView(inflater, container, savedInstanceState);

        mCancel.setVisibility(View.VISIBLE);
        // The adapter must exist before the stream is subscribed, because the stream's filter can
        // call updateAdapter straight away.
        initAdapter(new ArrayList<>());
        initSearchEdit(getArguments().getString("sessionId"),
                JSON.parseObject(getArguments().getString("result"), new TypeReference<SearchResult>() {
                }));
        // initView runs after the stream is live, so the condition it writes into the box flows
        // through the stream and starts a search.
        initView();
        return view;
    }


    private void initSearchEdit(String session, SearchResult searchResult) {

        // debounce waits for 200 ms with no change. For example, typing "abc" quickly sends only
        // "abc" downstream.
        RxTextView.textChanges(mSearchEdit)
                .debounce(200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .filter(e -> {
                    if (e.toString().trim().length() > 0) {
                        mSearchClearImg.setVisibility(View.VISIBLE);
                    } else {
                        mSearchClearImg.setVisibility(View.GONE);
                        updateAdapter(new ArrayList<>(), "");
                    }
                    return e.toString().trim().length() > 0;
                })
                .switchMap(e -> {
                    // 记录当前搜索关键字
                    mCondition = e.toString().trim();

                    // switchMap drops earlier searches, so only results of the latest mCondition
                    // arrive. A failed search shows its error and leaves the stream running.
                    return mPresenter.searchOneMessageList(session, mCondition, searchResult)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnError(err -> showError(err.getMessage()))
                            .onErrorResumeNext(Observable.empty());
                })//监听结果回调
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<SearchResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(List<SearchResult> searchResults) {
                        // Stale results are dropped. For example, if the box was cleared while a
                        // search for "ab" was still running, "ab" no longer matches the empty
                        // text, so those results are ignored.
                        if (!mCondition.equals(mSearchEdit.getText().toString().trim())) {
                            return;
                        }
                        // An empty result shows the empty layout and hides the list, leaving the
                        // old adapter data in place.
                        if (searchResults.size() <= 0) {
                            hideSearchResult();
                        } else {
                            updateAdapter(searchResults, mCondition);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only errors from outside the per-search chain reach this point, because
                        // that chain swallows its own. Reaching it ends the stream.
                        showError(e.getMessage());

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    private void initAdapter(List<SearchResult> entities) {
        mAdapter = new SearchAdapter(getContext(), entities);
        mList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mList.setAdapter(mAdapter);

        // The clicked item is read from the list given to initAdapter. Only item type 2 opens the
        // conversation or list, and other types are ignored. NOT_TO_USER_DETAIL is read from the
        // host activity's intent and is false when absent.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            SearchResult searchResult = entities.get(position);
            switch (searchResult.getItemType()) {

                case 2:
                    // 进入到会话或消息列表
                    mPresenter.jumpToConversationOrList(getActivity(), mCondition, searchResult, getActivity().getIntent().getBooleanExtra(SearchActivity.NOT_TO_USER_DETAIL, false));
                    break;
                default:
                    break;
            }
        });
    }

    private void initView() {
        SearchResult result = JSON.parseObject(getArguments().getString("result"), new TypeReference<SearchResult>() {
        });

        // Without a parsed result, the box stays empty and no hint or title is set.
        if (result == null) {
            return;
        }

        // 一进入搜索界面，EditText内就有关键字
        mSearchEdit.setText(getArguments().getString("condition"));

        // The flag selects the hint. A flag that matches none of the three labels leaves the
        // layout's hint unchanged.
        String classify = result.getFlag();
        // A null flag sets no hint, but the title below is still set.
        if (classify == null) {
            classify = "";
        }

        // 从原页面获得classify（所属分类），根据classify定义提示语
        switch (classify) {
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

        // 分是单聊还是群聊
        //p2p判断单聊与群聊
        if (result.getMessageBean().isP2P()) {
            // The title shows the other user's display name in a one-to-one chat, or the group
            // name otherwise. If that object is null, the title is left as it is.
            if (result.getMessageBean().getUserInfo() != null) {
                mTitle.setText(result.getMessageBean().getUserInfo().getDisplayName());
            }
        } else {
            if (result.getMessageBean().getGroup() != null) {
                mTitle.setText(result.getMessageBean().getGroup().getGroupName());
            }
        }

    }


    @Override
    protected SearchPresenter initPresenter() {
        return new SearchPresenterImpl(getContext());
    }

    /**
     * Every query replaces the whole list. For example, results for "ab" followed by results for
     * "abc" show only the "abc" matches, highlighted by condition. The list is made visible even
     * when entities is empty.
     */
    @Override
    public void updateAdapter(List<SearchResult> entities, String condition) {

        // 设置用于标记结果的关键字
        mAdapter.setFlag(condition);

        // 用replaceData，不要用addData
        mAdapter.replaceData(entities);

        mAdapter.notifyDataSetChanged();

        showSearchResult();
    }


    @Override
    public void showError(String msg) {

        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void showSearchHint() {

    }

    @Override
    public void fillEdit(String data) {

    }

    @Override
    public void showSearchResult() {
        // showSearchResult and hideSearchResult always set opposite visibilities on the list and
        // the empty layout.
        mEmptyLayout.setVisibility(View.GONE);
        mList.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSearchResult() {
        mEmptyLayout.setVisibility(View.VISIBLE);
        mList.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        // unbind nulls the bound view fields, and clear disposes the text subscription so that no
        // later debounce or search callback touches them.
        super.onDestroyView();
        mUnbinder.unbind();
        mCompositeDisposable.clear();
    }


    @OnClick({R.id.search_cancel, R.id.search_content_clear, R.id.img_message_list_back})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Cancel finishes every activity registered in ActivityCollector and empties it. Clear
        // resets the box and list. Back removes and finishes only this host activity.
        switch (view.getId()) {
            case R.id.search_cancel:
                ActivityCollector.getInstance().finishAll();
                ActivityCollector.getInstance().clear();
                break;

            case R.id.search_content_clear:
                // Setting empty text also passes through the text stream, whose filter clears the
                // list again after the debounce.
                mSearchEdit.setText("");
                mSearchClearImg.setVisibility(View.GONE);
                updateAdapter(new ArrayList<>(), "");
                break;

            case R.id.img_message_list_back:
                ActivityCollector.getInstance().removeActivity(getActivity());
                getActivity().finish();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
