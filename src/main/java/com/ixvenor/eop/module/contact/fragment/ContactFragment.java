/*
 * Shows the user's followed colleagues in a RecyclerView with a side letter index bar and sticky
 * section headers. Data is loaded lazily, only once the view exists and the fragment is visible.
 * Until the presenter reports that the server list has been fetched, each visible moment asks the
 * network; after that, the local list is read once. Results come back through upDateAttentions,
 * which rebuilds the shared index list. Selector results and add/delete EventBus events trigger
 * reloads.
 */
package com.ixvenor.eop.module.contact.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jallaza.base.BaseFragment;
import com.jallaza.base.TopBar;
import com.jallaza.base.indexbar.helper.IIndexBarDataHelper;
import com.jallaza.base.indexbar.helper.IndexBarDataHelperImpl;
import com.jallaza.base.indexbar.suspension.SuspensionDecoration;
import com.jallaza.base.indexbar.widget.IndexBar;
import com.jallaza.oaapp.R;
import com.briroza.platform.common.module.selector.data.SelectUser;
import com.briroza.platform.common.module.selector.domain.SelectManager;
import com.briroza.platform.common.module.user.entities.AttentionBean;
import com.briroza.platform.common.module.user.events.AddAttentionEvent;
import com.briroza.platform.common.module.user.events.DelAttentionEvent;
import com.briroza.platform.common.screemshot.ScreenShotManager;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.XLog;
import com.ixvenor.eop.module.contact.adapter.ContactAdapter;
import com.ixvenor.eop.module.contact.data.ContactIndex;
import com.ixvenor.eop.module.contact.presenter.ContactPresenter;
import com.ixvenor.eop.module.contact.presenter.ContactPresenterIplm;
import com.ixvenor.eop.utils.CountlyStatisticsOA;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactFragment extends BaseFragment<ContactPresenter> implements ContactPresenter.ContactView {

    private static final String TAG = "ContactFragment";
    /**
     * Only activity results carrying this request code are turned into new attention entries.
     */
    public static final int ADD_ATTATIONS_REQUEST_CODE = 2001;


    @BindView(R.id.list_contact)
    RecyclerView mListContact;
    @BindView(R.id.index_contact)
    IndexBar mIndexContact;
    @BindView(R.id.center_show)
    TextView mCenterShow;
    Unbinder unbinder;

    private IIndexBarDataHelper mIndexBarDataHelper;
    private LinearLayoutManager mLayoutManager;
    private TopBar mTopBar;
    private SuspensionDecoration mDecoration;
    private ContactAdapter mContactAdapter;
    /**
     * One list instance is shared by the decoration, the index bar and the adapter. It is cleared
     * and refilled in place rather than replaced.
     */
    private List<ContactIndex> mIndexBeans = new ArrayList<>();
    private View mRootView;
    /**
     * Lazy-load gates: the view must be created and the fragment visible; isFristVisible limits
     * the local reload to the first visible moment after the data has been requested.
     */
    private boolean isVisibleToUser = false;
    private boolean isCreated = false;
    private boolean isFristVisible = true;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.eop_fragment_contact, null, false);
        unbinder = ButterKnife.bind(this, mRootView);
        isCreated = true;
        return mRootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // setUserVisibleHint can arrive before onCreateView, so lazyLoad relies on isCreated to do
        // nothing until the view exists.
        lazyLoad();
        if (isVisibleToUser){
            ScreenShotManager.getInstance().startListener("同事");//截屏
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before lazyLoad, because the data callback touches mDecoration,
        // mIndexContact and mContactAdapter. EventBus registration (initData) pairs with the
        // unregister in onDestroyView.
        initTopBar(mRootView);
        initView();
        initData();
        lazyLoad();
    }

    private void initView(){
        mIndexBarDataHelper = new IndexBarDataHelperImpl();
        mLayoutManager = new LinearLayoutManager(getActivity());
        mListContact.setLayoutManager(mLayoutManager);
        mListContact.setHasFixedSize(true);
        // The decoration starts with an empty list and gets real data in changeDataSource. As a
        // header scrolls past, its key highlights the matching letter in the index bar. Title text
        // is 14sp and height 22dp, converted to pixels for the device.
        mDecoration = new SuspensionDecoration(getActivity(), new ArrayList<>(),
                key -> mIndexContact.selectCurrentIndex(key))
                .setColorTitleBg(Color.WHITE)
                .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getActivity().getResources().getDisplayMetrics()))
                .setmTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, getActivity().getResources().getDisplayMetrics()));
        mListContact.addItemDecoration(mDecoration);

        mContactAdapter = new ContactAdapter(getActivity(), mPresenter);
        mListContact.setAdapter(mContactAdapter);

        // Pressing the bar shows the letter in mCenterShow. The header count offsets index
        // positions past the adapter's head rows.
        mIndexContact.setmPressedShowTextView(mCenterShow)
                .setNeedRealIndex(true)
                .setHeaderViewCount(mContactAdapter.getHeadCount())
                .setmLayoutManager(mLayoutManager);
    }

    /**
     * Trace: on the first visible moment with data not yet requested, getAttentionNet runs and
     * isFristVisible stays true. Once the presenter reports requested, the next visible moment
     * calls getAttentions once and clears the flag. Later visible moments load nothing.
     */
    private void lazyLoad(){
        if (isCreated && isVisibleToUser){
            if (mPresenter.isRequested()){
                if (isFristVisible) {
                    mPresenter.getAttentions();
                    isFristVisible = false;
                }
            }else{
                mPresenter.getAttentionNet();
            }
        }
    }

    /**
     * The header count is refreshed before the list is handed over, so section positions skip the
     * adapter's head rows. The decoration, sort helper and index bar all receive the same
     * mIndexBeans instance.
     */
    private void changeDataSource(List<AttentionBean> mSelectTreeNodes) {
        mIndexBeans.clear();
        for (AttentionBean cn : mSelectTreeNodes) {
            mIndexBeans.add(new ContactIndex(cn));
        }
        mDecoration.setHeaderViewCount(mContactAdapter.getHeadCount());
        mDecoration.setmDatas(mIndexBeans);
        mIndexBarDataHelper.sortSourceDatas(mIndexBeans);
        mIndexContact.setmSourceDatas(mIndexBeans);
    }


    private void initData() {
        EventBus.getDefault().register(this);
    }

    private void initTopBar(View view) {
        mTopBar = TopBar.inflate(view);
        mTopBar.hide(0).hide(10)
                .title(com.jallaza.im.R.string.address_list);
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    protected ContactPresenter initPresenter() {
        return new ContactPresenterIplm(getActivity());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onDestroyView unregisters and resets isCreated, so a recreated view registers again and
        // lazyLoad waits for it.
        EventBus.getDefault().unregister(this);
        isCreated = false;
        // Clears the bound view fields; they must not be used after this.
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == ADD_ATTATIONS_REQUEST_CODE) {
            CountlyStatisticsOA.onCountEvent("contacts_focus_addto_ok");
            XLog.d(TAG, "ADD_ATTATIONS_REQUEST_CODE");
            // Selections with an empty employee id are skipped. For example, three selected users
            // with one empty id send two ids to the presenter.
            Iterator<SelectUser> it = SelectManager.getSelects().iterator();
            List<String> empids = new ArrayList<>();
            while (it.hasNext()) {
                SelectUser temp = it.next();
                if (!TextUtils.isEmpty(temp.getEmpId()))
                    empids.add(temp.getEmpId());
            }
            mPresenter.addAttationEmpIds(empids);
            // The selector state is reset only after the ids have been copied out, so the next
            // selection starts empty.
            SelectManager.release();
            SelectManager.clearNotSelect();
        }
    }

    @Override
    public void upDateAttentions(List<AttentionBean> cns) {
        // A null list keeps whatever is shown; an empty list hides the index bar but still clears
        // the rows.
        if (cns == null) {
            return;
        }
        if (cns.size() > 0) {
            mIndexContact.setVisibility(View.VISIBLE);
        } else {
            mIndexContact.setVisibility(View.GONE);
        }
        changeDataSource(cns);
        // The adapter gets the wrapped, sorted list for display, while updateUnSelects receives
        // the raw beans.
        mContactAdapter.updateList(mIndexBeans);
        mContactAdapter.updateUnSelects(cns);
    }


    @Override
    public Context getmContext() {
        return getActivity();
    }


    /**
     * Delivered on the main thread. On success the list is reread locally; a failed add shows
     * nothing here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttentionAdd(AddAttentionEvent e) {
        if (e.isSuccess()) {
            mPresenter.getAttentions();
        }
    }

    /**
     * A toast reports the delete result, and only a successful delete triggers a local reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttentionDel(DelAttentionEvent event) {
        if (event.isSuccess()) {
            ToastUtils.showToast(getString(com.jallaza.im.R.string.contact_del_success));
            mPresenter.getAttentions();
        } else {
            ToastUtils.showToast(getString(com.jallaza.im.R.string.contact_del_fail));
        }
    }
}
