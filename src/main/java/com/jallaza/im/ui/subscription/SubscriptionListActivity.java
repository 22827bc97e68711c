/*
 * Alphabetically indexed list of subscription accounts. On creation the screen binds its views,
 * sets up the list, the sticky section headers and the side letter bar, then asks the presenter to
 * sync from the server and to load the local list. The presenter calls updateSubscriptions with
 * results. That method wraps each Subscription in a SubscriptionIndex, sorts the wrappers A–Z, and
 * hands the same list to the index bar, the decoration and the adapter.
 */
package com.jallaza.im.ui.subscription;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.TopBar;
import com.jallaza.base.indexbar.helper.IIndexBarDataHelper;
import com.jallaza.base.indexbar.helper.IndexBarDataHelperImpl;
import com.jallaza.base.indexbar.suspension.SuspensionDecoration;
import com.jallaza.base.indexbar.widget.IndexBar;
import com.jallaza.im.R;
import com.jallaza.im.data.persistence.Subscription;
import com.jallaza.im.data.persistence.SubscriptionIndex;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SubscriptionListActivity extends BaseActivity<SubscriptionListPresenter>
        implements SubscriptionListPresenter.View {

    public static void start(Activity context) {
        Intent it = new Intent(context, SubscriptionListActivity.class);
        context.startActivity(it);
    }


    @BindView(R.id.list)
    RecyclerView vList;
    @BindView(R.id.index_bar)
    IndexBar vIndex;
    @BindView(R.id.center_show)
    TextView vCenterShow;

    SubscriptionListAdapter mAdapter;
    //悬浮Decoration
    SuspensionDecoration mDecoration;
    //索引资源标题数据源
    List<SubscriptionIndex> mIndexBeans = new ArrayList<>();
    IIndexBarDataHelper mIndexBarDataHelper;

    /**
     * Shared by the RecyclerView and the index bar, so that tapping a letter can scroll the list.
     */
    LinearLayoutManager mManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_list);
        ButterKnife.bind(this);

        // initView runs before the presenter calls, because results reach mDecoration and
        // mAdapter, which are created there.
        initView();
        // Starts the remote sync; the list itself comes from the local read on the next line.
        mPresenter.sysnSubscriptions();
        mPresenter.getSubscriptions();
        initTopBar(this);
    }

    private void initView() {

        mManager = new LinearLayoutManager(this);
        vList.setLayoutManager(mManager);
        vList.setHasFixedSize(true);

        mAdapter = new SubscriptionListAdapter();
        vList.setAdapter(mAdapter);


        // As sticky headers change while scrolling, the callback highlights the matching letter in
        // the side index bar.
        mDecoration = new SuspensionDecoration(this, mIndexBeans, letter -> vIndex.selectCurrentIndex(letter));
        vList.addItemDecoration(mDecoration);
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // Replaces the default divider drawable with the app's list divider.
        divider.setDrawable(getResources().getDrawable(R.drawable.list_divider));
        vList.addItemDecoration(divider);

        vIndex.setmPressedShowTextView(vCenterShow)    //设置中间展示的大写字母
                .setNeedRealIndex(true)                                                 //设置需要真实的索引
                .setmLayoutManager(mManager);                           //设置RecyclerView的LayoutManager

        mIndexBarDataHelper = new IndexBarDataHelperImpl();
    }

    private void initTopBar(Activity context) {
        TopBar.inflate(context)
                .leftImg(R.drawable.top_back_blue, view -> {
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                })
                .title(R.string.subscript);
    }

    @Override
    protected SubscriptionListPresenter initPresenter() {
        return new SubscriptionListPresenterImpl();
    }

    @Override
    public void updateSubscriptions(List<Subscription> datas) {
        Iterator<Subscription> iterator = datas.iterator();

        // Clearing first makes each call replace the previous entries rather than append to them.
        mIndexBeans.clear();
        while (iterator.hasNext()) {
            Subscription subscription = iterator.next();

            if (TextUtils.isEmpty(subscription.getSubsName())) {
                // Writes the placeholder into the Subscription object itself, so the caller's list
                // also sees the new name.
                subscription.setSubsName("未知");
            }

            SubscriptionIndex indexBean = new SubscriptionIndex(subscription);

            mIndexBeans.add(indexBean);
        }

        //根据A-Z排序
        mIndexBarDataHelper.sortSourceDatas(mIndexBeans);

        // The index bar, the decoration and the adapter all get the same sorted list, so letters,
        // headers and rows stay aligned.
        vIndex.setmSourceDatas(mIndexBeans);

        mDecoration.setmDatas(mIndexBeans);

        mAdapter.update(mIndexBeans);

    }

    @Override
    public void showError(String error) {

    }


}
