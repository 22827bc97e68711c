/*
 * Shows one page of email search results: a list backed by MailAdapter, and an empty layout that
 * takes its place when nothing matches. The presenter and parent fragment arrive only through the
 * two-argument constructor or newInstance. The retry button, the list's footer and item clicks
 * call back into them. Results come in through updateListView, remote outcomes through
 * updateSearchRemote, and footer progress through updateSearchState; all three need onCreateView
 * to have run so the views and adapter exist.
 */
package com.jallaza.email.ui.searchEmail;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jallaza.email.R;
import com.jallaza.email.R2;
import com.jallaza.email.data.model.EWSMessageModel;
import com.jallaza.email.ui.content.ContentEmailActivity;
import com.jallaza.email.ui.searchEmail.adapter.MailAdapter;
import com.jallaza.email.ui.searchEmail.presenter.SearchEmailPresenter;

import io.realm.RealmResults;

@SuppressLint("ValidFragment")
public class SearchEmailPagerFragment extends Fragment {

    @BindView(R2.id.search_email_list)
    RecyclerView mRecyclerView;
    @BindView(R2.id.search_email_empty)
    RelativeLayout mEmptyLayout;
    @BindView(R2.id.none_email)
    TextView noneEmail;
    @BindView(R2.id.button_search)
    Button buttonSearch;
    private MailAdapter mAdapter;

    Unbinder mUnbinder;

    private SearchEmailPresenter mPresent;
    private SearchEmailFragment mParent;

    /**
     * Leaves the presenter and parent null; only the two-argument constructor supplies them.
     */
    public SearchEmailPagerFragment() {
        super();
    }

    public SearchEmailPagerFragment(SearchEmailFragment parent, SearchEmailPresenter presenter) {
        super();
        mPresent = presenter;
        mParent = parent;
    }

    public static SearchEmailPagerFragment newInstance(SearchEmailFragment parent, SearchEmailPresenter presenter) {
        return new SearchEmailPagerFragment(parent, presenter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_email_frag_list, container, false);
        // Binding has to come before initAdapter, which uses the bound RecyclerView; the returned
        // Unbinder is released in onDestroyView.
        mUnbinder = ButterKnife.bind(this, view);
        initAdapter();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * pair.first is used as a count: above zero shows the list, otherwise the empty layout with a
     * retry button. In both cases the adapter receives pair.second, and its footer is reset to
     * STATE_SEARCH.
     */
    public void updateListView(Pair<Long, RealmResults<EWSMessageModel>> pair) {
        if (pair.first > 0) {
            showSearchResult();
        } else {
            hideSearchResult();
            noneEmail.setVisibility(View.GONE);
            buttonSearch.setVisibility(View.VISIBLE);
            buttonSearch.setText(R.string.search_none_again);
            // The handler changes the label and removes itself before searching, so repeated taps
            // start only one search until updateListView sets it again.
            buttonSearch.setOnClickListener(v -> {

                buttonSearch.setText(R.string.search_ing);
                buttonSearch.setOnClickListener(null);
                mPresent.search();

            });
        }
        mAdapter.updateData(pair.second);
        mAdapter.changeState(SearchState.STATE_SEARCH);
    }

    public void updateSearchRemote(boolean success) {
        // Acts only while the empty layout is showing. A successful search that filled the adapter
        // reveals the list; any other outcome replaces the retry button with the no-results text.
        if (mEmptyLayout.getVisibility() == View.VISIBLE) {
            if (success && mAdapter.getData().size() > 0) {
                showSearchResult();
            } else {
                hideSearchResult();
                noneEmail.setVisibility(View.VISIBLE);
                buttonSearch.setVisibility(View.GONE);
            }
        }

    }

    public void updateSearchState(SearchState state) {
        // Skipped when there are no messages. The footer is always the last row, so with 5
        // messages only position 5 is rebound.
        if (mAdapter.getData().size() > 0) {
            mAdapter.changeState(state);
            mAdapter.notifyItemChanged(mAdapter.getItemCount() - 1);
        }
    }

    private void initAdapter() {
        // Starts with no data; rows arrive through updateData in updateListView.
        mAdapter = new MailAdapter(null, this, mPresent);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((view, position) -> {
            // The position equals the data index because the footer comes after all messages and
            // has its own click handling.
            EWSMessageModel model = mAdapter.getData().get(position);
            ContentEmailActivity.startActivity(getContext(), model.getId());
            if (SearchEmailFragment.hasRightSetHistory) {
                mParent.setTrueHistory();
            }
        });
    }

    public void showSearchResult() {
        mEmptyLayout.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    public void hideSearchResult() {
        mEmptyLayout.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the view fields are null, so the update methods must not run until
        // onCreateView binds again.
        mUnbinder.unbind();
    }
}
