/*
 * Shows the contact selector list and its bottom bar, driven by a Selector read from the host
 * activity's intent. The presenter, built from that Selector, supplies the company tree through
 * refreshCompany and the selected count, and refreshSum keeps the count label and confirm button
 * in step with it. Tapping the count opens SelectListActivity and the search bar opens a search
 * screen, both through the host activity; on return, onActivityResult recounts and redraws.
 * Confirming finishes the host with RESULT_OK, and in show-only mode the count bar and back arrow
 * are left out.
 */
package com.briroza.platform.common.module.selector.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallaza.base.BaseFragment;
import com.jallaza.base.TopBar;
import com.briroza.platform.common.R;
import com.briroza.platform.common.module.selector.data.Selector;
import com.briroza.platform.common.module.selector.domain.SelectManager;
import com.briroza.platform.common.module.selector.presenter.SelectPresenter;
import com.briroza.platform.common.module.selector.presenter.SelectPresenterImpl;
import com.briroza.platform.common.utils.Statistics;
import com.briroza.platform.framework.utils.XLog;
import com.briroza.platform.framework.view.tree.Node;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class SelectFragment extends BaseFragment<SelectPresenter> implements SelectPresenter.SelectView {
    /**
     * Intent extra key for the Selector; SelectSearchActivity uses the same key.
     */
    public static final String SELECT_PARAM = "SELECT_PARAM";
    /**
     * Request codes for the selected-list and search screens; only REQUEST_CODE_SEARCH changes
     * what happens on return.
     */
    public static final int REQUEST_CODE_TO_SELECT_LIST = 99;
    public static final int REQUEST_CODE_SEARCH = 100;

    @BindView(R.id.list)
    RecyclerView vList;
    @BindView(R.id.search_bar)
    LinearLayout searchLayout;
    @BindView(R.id.select_num)
    TextView vSelectNum;
    @BindView(R.id.select_action)
    Button vSelectAction;

    @BindView(R.id.select_count)
    View vSelectCount;

    private Selector mSelector;
    private SelectAdapter mSelectAdapter;
    @BindView(R.id.search_content)
    EditText mContent;
    @BindView(R.id.search_content_tv)
    TextView mContentTv;
    private TopBar mTopBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_select, container, false);

        ButterKnife.bind(this, root);

        // Views are bound first, and initView, initData and initTopBar run after
        // super.onCreateView in that order; all three use the bound views.
        super.onCreateView(inflater, container, savedInstanceState);
        initView();
        initData();
        initTopBar(root);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mSelector is set here, before the view is built, because the view setup methods and
        // initPresenter all read it.
        mSelector = getActivity().getIntent().getParcelableExtra(SELECT_PARAM);
        // With no Selector extra, the screen falls back to a show-only address list with a header.
        if (mSelector == null) {
            mSelector = new Selector.Builder()
                    .showHeader(true)
                    .justShow(true)
                    .setTitle(getString(R.string.address_list))
                    .build();
        }
    }

    public void initTopBar(View root) {
        mTopBar = TopBar.inflate(root);
        // Show-only mode hides the count bar. Otherwise the back arrow also releases
        // SelectManager, matching the host's back-button path.
        if (mSelector.isJustShow()) {
            mTopBar.hide(0);
            vSelectCount.setVisibility(View.GONE);
        } else {
            mTopBar.leftImg(R.drawable.top_back_blue, v -> {
                SelectManager.release();
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
        mTopBar.hide(8).title(mSelector.getTitle(getActivity()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // SelectManager.clearNotSelect runs on each view teardown, so it also runs after a
        // confirm.
        SelectManager.clearNotSelect();
    }


    private void initData() {
        mSelectAdapter = new SelectAdapter(mPresenter, mSelector);
        vList.setLayoutManager(new LinearLayoutManager(getActivity()));
        vList.setAdapter(mSelectAdapter);

        // In show-only mode, search opens an IM search screen that is found by class name at run
        // time; if that class is absent, the error is logged and no screen opens. In select mode,
        // it opens SelectSearchActivity with the same Selector and REQUEST_CODE_SEARCH.
        searchLayout.setOnClickListener(v -> {
            Statistics.onEvent("contacts_seach");
            if (mSelector.isJustShow()) {
                try {
                    Class<?> aClass = Class.forName("com.jallaza.im.ui.search.SearchActivity");
                    Intent intent = new Intent(getActivity(), aClass);
                    intent.putExtra("notToUserDetail", false);
                    intent.putExtra("tag", "contacts_seach");
                    startActivity(intent);
                } catch (ClassNotFoundException e) {
                    XLog.e(e);
                }

            } else {
                SelectSearchActivity.start(getActivity(), mSelector, REQUEST_CODE_SEARCH);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Sets the initial count and button state before the company tree is requested.
        refreshSum(mPresenter.getSelectCount());
        mPresenter.getCompany();
    }

    /**
     * Single select shows only the confirm text. Otherwise select_sure_action is filled with that
     * text, the count and the member limit; for example, size 3 with a limit of 50 fills its three
     * placeholders with the text, 3 and 50.
     */
    private String formatSureContent(int size) {
        if (mSelector.isSingleSelect()) {
            return mSelector.getSureContent(getActivity());
        } else {
            return String.format(getString(R.string.select_sure_action), mSelector.getSureContent(getActivity()), size, mSelector.getMaxMembers());
        }
    }

    private void initView() {
        mContent.setVisibility(View.GONE);
        mContentTv.setVisibility(View.VISIBLE);

        vSelectNum.setOnClickListener(v -> {
            // Passes the host activity, so the result returns to SelectActivity, which forwards it
            // to onActivityResult here.
            SelectListActivity.start(getActivity(), REQUEST_CODE_TO_SELECT_LIST);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        vSelectAction.setOnClickListener(v -> {
            Statistics.onCountEvent("contact_selector_done", "org");
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }


    @Override
    protected SelectPresenter initPresenter() {
        return new SelectPresenterImpl(mSelector);
    }


    @Override
    public void refreshCompany(Node node) {
        mSelectAdapter.refreshCompany(node);
    }

    @Override
    public void refreshSum(int size) {
        // Zero or a negative count disables both the count label and the confirm button. For
        // example, size 2 shows select_count with 2 and enables both; the button text is rewritten
        // in either case.
        if (size <= 0) {
            vSelectNum.setText(String.format(getString(R.string.select_none)));
            vSelectNum.setEnabled(false);
            vSelectAction.setEnabled(false);
        } else {
            vSelectNum.setText(String.format(getString(R.string.select_count), size));
            vSelectNum.setEnabled(true);
            vSelectAction.setEnabled(true);
        }
        vSelectAction.setText(formatSureContent(size));
    }

    @Override
    public void refresh() {
        mSelectAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Recounts and redraws after any returning screen, whatever its code or result, since
        // items may have been added or removed there.
        refreshSum(mPresenter.getSelectCount());
        refresh();

        // A confirm in the search screen also confirms here, closing the host with RESULT_OK.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SEARCH) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void showError(String msg) {

    }
}
