/*
 * Lists the users currently selected, each row with a delete button, and reports a change back to
 * its caller. The list comes from SelectListPresenterImpl, while the View callbacks refreshTitle
 * and showEmpty recount the title and swap in the empty view. The confirm button in the top bar
 * only closes the screen.
 */
package com.briroza.platform.common.module.selector.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.BasePresenter;
import com.jallaza.base.TopBar;
import com.briroza.platform.common.R;
import com.briroza.platform.common.module.selector.data.UserVO;
import com.briroza.platform.common.module.selector.presenter.SelectListPresenter;
import com.briroza.platform.common.module.selector.presenter.SelectListPresenterImpl;
import com.briroza.platform.common.utils.Statistics;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class SelectListActivity extends BaseActivity implements SelectListPresenter.View {
    private RecyclerView vList;
    private TopBar mTopBar;
    private SelectListPresenter mPresenter;
    private android.view.View vEmpty;

    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SelectListActivity.class);
        // The event is logged before launching, once per open.
        Statistics.onEvent("contact_selector_chosen");
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_list);
        // initView must run before initData, which writes the title into mTopBar and sets the
        // adapter on vList.
        initView();
        initData();
    }

    private void initView() {
        initTopBar(this);
        vList = findViewById(R.id.list);
        vList.setLayoutManager(new LinearLayoutManager(this));
        vEmpty = findViewById(R.id.empty);
    }

    private void initTopBar(Activity context) {
        mTopBar = TopBar.inflate(context);
        mTopBar.hide(0).title("").show(8)
                .rightText(R.string.confirm, v -> {
                    Statistics.onEvent("contact_selector_chosen_determine");
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
    }

    private void initData() {
        // The same list object goes to the adapter, whose delete button removes rows from it; for
        // example, three users give a title formatted with 3.
        List<UserVO> user = mPresenter.getSelectList();
        mTopBar.title(String.format(getString(R.string.select_member), user.size()));
        SelectListAdapter adapter = new SelectListAdapter(user, mPresenter);
        vList.setAdapter(adapter);
    }

    @Override
    protected BasePresenter initPresenter() {
        // Kept in a field as the presenter's View-facing type, since initData and refreshTitle
        // call methods on it.
        mPresenter = new SelectListPresenterImpl();
        return mPresenter;
    }

    @Override
    public void refreshTitle() {
        List<UserVO> user = mPresenter.getSelectList();
        mTopBar.title(String.format(getString(R.string.select_member), user.size()));
        // Once the title is refreshed the result is RESULT_OK, and it stays so even if the user
        // leaves with back.
        setResult(RESULT_OK);
    }

    /**
     * Only hides the list; nothing in this screen brings it back.
     */
    @Override
    public void showEmpty() {
        vList.setVisibility(android.view.View.GONE);
        vEmpty.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public void showError(String msg) {

    }
}
