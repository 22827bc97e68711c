/*
 * Shows an organization picker screen that callers open for a result. The presenter made in
 * initPresenter is stored and handed to the list adapter, so it must exist before initView runs.
 * onCreate sets the layout, then builds a titleless top bar and a vertical list. The back button
 * clears SelectManager state, closes the screen and reports the click to the analytics SDK.
 */
package com.briroza.platform.common.module.orgselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.TopBar;
import com.briroza.platform.common.R;
import com.briroza.platform.common.module.orgselector.adapter.OrgSelectAdapter;
import com.briroza.platform.common.module.orgselector.presenter.OrgSelectPresenter;
import com.briroza.platform.common.module.orgselector.presenter.OrgSelectPresenterImpl;
import com.briroza.platform.common.module.selector.domain.SelectManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * Description: 组织选择页
 */
public class OrgSelectActivity extends BaseActivity<OrgSelectPresenter>
        implements OrgSelectPresenter.OrgSelectView {

    /**
     * Same instance that initPresenter returns; kept so initView can give it to the adapter.
     */
    private OrgSelectPresenter mPresenter;

    private RecyclerView rvOrg;

    private OrgSelectAdapter mAdapter;

    /**
     * The caller's requestCode comes back in its onActivityResult, letting it tell this result
     * apart.
     */
    public static void startActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, OrgSelectActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_select);
        // Needs mPresenter already set, or the adapter receives null.
        initView();
    }

    @Override
    protected OrgSelectPresenter initPresenter() {
        mPresenter = new OrgSelectPresenterImpl();
        return mPresenter;
    }

    private void initView() {
        initTopBar();
        rvOrg = findViewById(R.id.rv_org);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        rvOrg.setLayoutManager(layoutManager);
        // Tells RecyclerView that adapter changes never alter its own size, so it can skip
        // re-measuring.
        rvOrg.setHasFixedSize(true);
        mAdapter = new OrgSelectAdapter(mPresenter);
        rvOrg.setAdapter(mAdapter);
    }

    private void initTopBar() {
        TopBar.inflate(this)
                .title("")
                .leftImg(R.drawable.top_back_blue, v -> {
                    // Clears shared selection state before the screen closes.
                    SelectManager.release();
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
    }

    @Override
    public void showError(String error) {

    }
}
