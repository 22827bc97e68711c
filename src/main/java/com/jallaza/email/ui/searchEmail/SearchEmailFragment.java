/*
 * A mail search screen. The input is debounced: a non-empty trimmed query hides the history list,
 * shows the result area and is stored in mCondition, while empty input shows the history and
 * reloads it. The search key, tab changes and history taps ask the presenter for emails by mType
 * and mCondition. The presenter answers through updateListView1 and updateHistory.
 * Filter.isFromDetail() selects one result page in a plain frame or four typed tabs in LablePage.
 * History is stored through the presenter under the key "search_history", newest first and capped
 * at five entries, and hasRightSetHistory marks a typed query not yet saved.
 */
package com.jallaza.email.ui.searchEmail;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallaza.base.BaseFragment;
import com.jallaza.component.label.LablePage;
import com.jallaza.email.R;
import com.jallaza.email.constant.Filter;
import com.jallaza.email.constant.util.MailCountlyStatistics;
import com.jallaza.email.ui.searchEmail.presenter.SearchEmailPresenter;
import com.jallaza.email.ui.searchEmail.presenter.SearchEmailPresenterImpl;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SearchEmailFragment extends BaseFragment<SearchEmailPresenter> implements SearchEmailPresenter.SearchEmailView{

    @BindView(R.id.lable_page)
    LablePage mLablePage;

    @BindView(R.id.search_content)
    EditText mSearchEdit;

    @BindView(R.id.search_cancel)
    TextView mSearchCancel;

    @BindView(R.id.search_content_clear)
    ImageView mSearchClearImg;

    @BindView(R.id.search_history_clear_tv)
    TextView mHistoryClearTv;

    @BindView(R.id.search_history_layout)
    LinearLayout mHistoryLayout;

    @BindView(R.id.history_recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.search_from_detail)
    FrameLayout mFrameLayout;

    private Unbinder mUnbinder;

    private HistoryAdapter mHistoryAdapter;

    /**
     * Receives results. In detail mode it is fixed at creation; in tab mode updateListView1
     * repoints it at the tab matching the result type.
     */
    private SearchEmailPagerFragment1 nowPage;

    private SearchType mType = SearchType.ALL;
    /**
     * Holds the last non-empty trimmed input. Clearing the field does not reset it, because the
     * filter stops empty text before the map.
     */
    private String mCondition = "";
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public static SearchEmailFragment newInstance(){
        return new SearchEmailFragment();
    }


    @SuppressLint("MissingSuperCall")
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_email_frag, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        super.onCreateView(inflater,container,savedInstanceState);

        mSearchCancel.setVisibility(View.VISIBLE);

        initSearchEdit();
        // One of two exclusive layouts is built here. Detail mode hides the tabs, and tab mode
        // hides the single-page frame.
        if (Filter.isFromDetail()){
            mSearchEdit.setHint(R.string.search_subject);
            initFragment();
        } else {
            initTabLayoutAndFragments();
        }

        initSearchHistory();

        return view;
    }

    private void initSearchEdit() {
        // The debounce emits only after 500 ms without typing, on the main thread, so the view
        // changes inside the operators run on the UI thread.
        Disposable subscribe = RxTextView.textChanges(mSearchEdit)
                .debounce(500, TimeUnit.MILLISECONDS,AndroidSchedulers.mainThread())
                .filter(charSequence -> {
                    // Empty input returns false, which ends the chain here after showing the
                    // history and requesting it from the presenter.
                    if (charSequence.toString().trim().length() > 0){
                        mSearchClearImg.setVisibility(View.VISIBLE);
                    }else{
                        mSearchClearImg.setVisibility(View.GONE);
                        showHistoryLayout();
                        mPresenter.getHistory("search_history");
                    }
                    return charSequence.toString().trim().length() > 0;
                })
                .map(charSequence -> {
                    // Marks the new query as not yet saved. It is saved on the next Enter key or
                    // tab change.
                    hasRightSetHistory = true;
                    hideHistoryLayout();
                    mCondition = charSequence.toString().trim();
                    return "";
                })
                .subscribe();
        mCompositeDisposable.add(subscribe);

        //点击键盘回车键时把当前搜索内容保存到搜索历史记录中
        mSearchEdit.setOnKeyListener((v, keyCode, event) -> {
            // Enter with non-empty text saves mCondition. Returning false lets the key keep
            // propagating.
            if (keyCode == KeyEvent.KEYCODE_ENTER && mSearchEdit.getText().toString().trim().length()>0){
                setTrueHistory();
            }
            return false;
        });

        //点击键盘右下角搜索时按当前条件搜索邮件
        mSearchEdit.setOnEditorActionListener((v,actionId,event) -> {
            // Searches with mCondition, which can lag up to 500 ms behind the typed text because
            // it is set only after the debounce.
            if(actionId == EditorInfo.IME_ACTION_SEARCH){
                mPresenter.getEmails(mType,mCondition);
            }
            return false;
        });
    }

    private void initSearchHistory() {
        mHistoryAdapter = new HistoryAdapter(new ArrayList<>());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(mHistoryAdapter);
    }


    /**
     * 当前搜索内容是否还需要保存到搜索历史记录中
     */
    static boolean hasRightSetHistory;

    /**
     * 把当前搜索内容保存到搜索历史记录中
     */
    public void setTrueHistory(){
        // Works on the adapter's own list and then passes it to the presenter. Reversing,
        // appending and reversing again puts mCondition at the front. Example: [b,a,c] with a
        // becomes [b,c], then [c,b], [c,b,a], and finally [a,c,b].
        List<String> data = mHistoryAdapter.getData();
        if(data.contains(mCondition)){
            data.remove(mCondition);
            Collections.reverse(data);
            data.add(mCondition);
            Collections.reverse(data);
        }else{
            // Caps the list at five. With [e,d,c,b,a] and new f, index 4 (the oldest) is dropped,
            // giving [f,e,d,c,b].
            if(data.size() >= 5){
                data.remove(4);
            }
            Collections.reverse(data);
            data.add(mCondition);
            Collections.reverse(data);
        }
        mPresenter.setHistory("search_history",data);
        hasRightSetHistory = false;
    }


    public void initFragment(){
        mLablePage.setVisibility(View.GONE);
        // A single result page fills the detail frame. Later searches from this screen use SUBJECT
        // as the type.
        nowPage = SearchEmailPagerFragment1.newInstance(this,mPresenter,SearchType.ALL);
        getChildFragmentManager().beginTransaction()
                .add(R.id.search_from_detail,nowPage).commit();
        mType = SearchType.SUBJECT;
    }

    public void initTabLayoutAndFragments(){
        mFrameLayout.setVisibility(View.GONE);

        SearchEmailPagerFragment1 pageAllFragment = SearchEmailPagerFragment1.newInstance(this,mPresenter,SearchType.ALL);
        SearchEmailPagerFragment1 pageSubjectFragment = SearchEmailPagerFragment1.newInstance(this,mPresenter,SearchType.SUBJECT);
        SearchEmailPagerFragment1 pageRecipientFragment = SearchEmailPagerFragment1.newInstance(this,mPresenter,SearchType.RECIPIENT);
        SearchEmailPagerFragment1 pageSenderFragment = SearchEmailPagerFragment1.newInstance(this,mPresenter,SearchType.SENDER);

        // Tab order 0 to 3 (all, subject, recipient, sender) must match the indices used in
        // changeFragment1 and updateListView1.
        mLablePage.addPage(getContext().getResources().getString(R.string.filter_all), pageAllFragment)
                .addPage(getContext().getResources().getString(R.string.filter_subject),pageSubjectFragment)
                .addPage(getContext().getResources().getString(R.string.filter_recipient), pageRecipientFragment)
                .addPage(getContext().getResources().getString(R.string.filter_sender), pageSenderFragment)
                .setOnSelectedChange(this::changeFragment1)
                .setPage(4).create(getFragmentManager());
    }

    @Override
    public void showError(String msg) {
        Toast.makeText(getContext(),msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    protected SearchEmailPresenter initPresenter() {
        return new SearchEmailPresenterImpl();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
        // Clearing disposes the debounced subscription, so it cannot touch views after they are
        // unbound.
        mCompositeDisposable.clear();
    }

    /**
     * 取消、清除输入内容和清空搜索历史按钮的监听方法
     */
    @OnClick({R.id.search_cancel,R.id.search_content_clear,R.id.search_history_clear_tv})
    public void onClick(View view){
        int id = view.getId();
        if (id == R.id.search_cancel){
            getActivity().finish();
        } else if (id == R.id.search_content_clear){
            // Setting empty text also feeds the debounced stream, which shows the history and
            // reloads it again after 500 ms.
            mSearchEdit.setText("");
            mSearchClearImg.setVisibility(View.GONE);
            showHistoryLayout();
        } else if (id == R.id.search_history_clear_tv){
            // Replaces the stored history with an empty list.
            mPresenter.setHistory("search_history", new ArrayList<>());
            MailCountlyStatistics.onCountEvent("mail_search_empty");
        }
    }

    /**
     * History and results are shown alternately. Which result container is hidden depends on the
     * mode chosen in onCreateView.
     */
    private void showHistoryLayout(){
        mHistoryLayout.setVisibility(View.VISIBLE);
        if (Filter.isFromDetail()){
            mFrameLayout.setVisibility(View.GONE);
        }else{
            mLablePage.setVisibility(View.GONE);
        }
    }

    private void hideHistoryLayout(){
        mHistoryLayout.setVisibility(View.GONE);
        if (Filter.isFromDetail()){
            mFrameLayout.setVisibility(View.VISIBLE);
        }else{
            mLablePage.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void updateListView1(SearchType type, String condition) {
        // A null type is ignored. In tab mode the tab is picked by type in the same order the tabs
        // were added; in detail mode results always go to the single page.
        if (type == null) return;
        if (!Filter.isFromDetail()){
            SearchEmailPagerFragment1 fragment = null;
            switch (type){
                case ALL: fragment = (SearchEmailPagerFragment1) mLablePage.getFragment(0);
                    break;
                case SUBJECT: fragment = (SearchEmailPagerFragment1) mLablePage.getFragment(1);
                    break;
                case RECIPIENT: fragment = (SearchEmailPagerFragment1) mLablePage.getFragment(2);
                    break;
                case SENDER: fragment = (SearchEmailPagerFragment1) mLablePage.getFragment(3);
                    break;
                default:break;
            }
            if (fragment == null) return;
            nowPage = fragment;
        }
        nowPage.updateListView(condition);

    }

    /**
     * Switching tabs reruns the search for that tab's type with the current condition and records
     * a statistics event.
     */
    private void changeFragment1(Integer index){
        switch (index){
            case 0:
                mPresenter.getEmails(SearchType.ALL,mCondition);
                mType = SearchType.ALL;
                MailCountlyStatistics.onCountEvent("mail_search_all");
                break;
            case 1:
                mPresenter.getEmails(SearchType.SUBJECT,mCondition);
                mType = SearchType.SUBJECT;
                MailCountlyStatistics.onCountEvent("mail_search_theme");
                break;
            case 2:
                mPresenter.getEmails(SearchType.RECIPIENT,mCondition);
                mType = SearchType.RECIPIENT;
                MailCountlyStatistics.onCountEvent("mail_search_receiver");
                break;
            case 3:
                mPresenter.getEmails(SearchType.SENDER,mCondition);
                mType = SearchType.SENDER;
                MailCountlyStatistics.onCountEvent("mail_search_sender");
                break;
            default:break;
        }
        // Saves at most once per typed query, because setTrueHistory resets the flag.
        if (hasRightSetHistory){
            setTrueHistory();
        }

    }

    @Override
    public void updateHistory(List<String> history) {
        // A missing adapter or a null list hides the clear button and leaves the rows unchanged.
        if (mHistoryAdapter == null || history == null){
            mHistoryClearTv.setVisibility(View.GONE);
            return;
        }

        // The clear button is shown only when at least one entry exists.
        if (history.size() == 0){
            mHistoryClearTv.setVisibility(View.GONE);
        }else{
            mHistoryClearTv.setVisibility(View.VISIBLE);
        }
        mHistoryAdapter.replaceData(history);
    }

    /**
     * Each row shows one history entry. Tapping it searches again, and its clear icon deletes that
     * entry.
     */
    private class HistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


        @SuppressLint("SimpleDateFormat")
        HistoryAdapter(List<String> data) {
            super(R.layout.search_history_list_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.search_history,item);
            helper.setOnClickListener(R.id.search_history,view ->{
                // Setting the text also feeds the debounced stream, which after 500 ms sets
                // mCondition again and marks the query as unsaved.
                mSearchEdit.setText(item);
                mCondition = item;
                mPresenter.getEmails(mType,mCondition);
            });
            helper.setOnClickListener(R.id.search_history_clear_icon,view -> {
                List<String> data = getData();
                // Removes the entry from the adapter's own list and stores the shortened list.
                data.remove(item);
                mPresenter.setHistory("search_history",data);
            });
        }
    }

}
