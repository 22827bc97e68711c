/*
 * Lets the user search people by text and add them to the current selection, with a bottom bar
 * showing the count and a confirm button. Typed text is debounced and passed to the presenter, and
 * the View callbacks refresh, showEmpty, refreshSelectCount and clearSearchText update the screen.
 * Tapping the count opens SelectListActivity, and on return the rows and count are redrawn.
 * Confirming sets RESULT_OK, which SelectFragment treats as confirming the whole selector; in
 * show-only mode the count bar is hidden and no keyboard listener is added.
 */
package com.briroza.platform.common.module.selector.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallaza.base.BaseActivity;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.briroza.platform.common.R;
import com.briroza.platform.common.module.selector.data.Selector;
import com.briroza.platform.common.module.selector.data.UserVO;
import com.briroza.platform.common.module.selector.presenter.SelectSearchPresenter;
import com.briroza.platform.common.module.selector.presenter.SelectSearchPresenterImpl;
import com.briroza.platform.common.utils.DeviceUtil;
import com.briroza.platform.common.utils.KeyboardUtils;
import com.briroza.platform.common.utils.Statistics;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SelectSearchActivity extends BaseActivity<SelectSearchPresenter> implements SelectSearchPresenter.View {
    /**
     * Delay in milliseconds, used both to show the keyboard on open and to finish after the
     * keyboard is hidden.
     */
    public static final int DELAY_MILLIS = 300;
    private static final int REQUEST_CODE_TO_SELECT_LIST = 12;
    private android.view.View parent;
    private EditText vSearch;

    private RecyclerView vList;
    private TextView vSelectNum;
    private Button vSelectAction;
    private SelectSearchAdapter mAdapter;
    private android.view.View vEmpty;
    /**
     * Search text longer than this is not sent to the presenter.
     */
    public static final int MAX_SEARCH_CONTENT_LEN = 30;
    private Selector mSelector;

    public static void start(Activity activity, Selector param, int requestCode) {
        Intent intent = new Intent(activity, SelectSearchActivity.class);
        intent.putExtra(SelectFragment.SELECT_PARAM, param);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so that it is already set if the presenter is built from
        // initPresenter there.
        mSelector = getIntent().getParcelableExtra(SelectFragment.SELECT_PARAM);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_search);
        initView();
        initData();

        // The keyboard listener only matters when the count bar is shown.
        if (!mSelector.isJustShow()) {
            addKeyboardListener(parent, findViewById(R.id.select_count));
        }
    }

    private void addKeyboardListener(android.view.View parent, android.view.View mCommitView) {
        // Runs on every layout pass and measures the keyboard as root height minus the bottom of
        // the visible frame. For example, a root of 2000 px with a visible bottom of 1200 px gives
        // 800, so the bar's bottom margin becomes 800 minus the navigation bar height, which lifts
        // it above the keyboard. At or below 200 the margin resets to 0.
        parent.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            parent.getWindowVisibleDisplayFrame(r);
            //获取屏幕的高度
            int screenHeight = parent.getRootView().getHeight();
            //计算键盘的高度
            int keyboardHeight = screenHeight - r.bottom;

            if (keyboardHeight > 200) {   // 200 这个值随便写个足矣的值(大于底部栏的高度)，用来判断键盘是否弹出
                // The cast requires mCommitView to sit in a RelativeLayout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCommitView.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, keyboardHeight - DeviceUtil.getNavigationBarHeight(SelectSearchActivity.this));
                mCommitView.setLayoutParams(layoutParams);
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCommitView.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                mCommitView.setLayoutParams(layoutParams);
            }
        });
    }

    private void initView() {
        findViewById(R.id.search_cancel).setVisibility(android.view.View.VISIBLE);
        findViewById(R.id.search_cancel).setOnClickListener(v -> {
            KeyboardUtils.forceHideKeyboard(this, vSearch.getWindowToken());
            finishDelay();
            Statistics.onEvent("contact_selector_cancel");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        parent = findViewById(R.id.parent);
        vSearch = findViewById(R.id.search_content);
        vList = findViewById(R.id.list);
        vList.setLayoutManager(new LinearLayoutManager(this));
        vSelectNum = findViewById(R.id.select_num);
        vSelectAction = findViewById(R.id.select_action);

        //通过 debounce 限制频率，input 框内容改变的响应不超过0.5秒一次
        RxTextView.textChanges(vSearch)
                .debounce(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(s->{
                    // clearSearchText sets this flag so the debounced emission caused by clearing
                    // is dropped once, leaving the results as they are.
                    if (isClearText) {
                        isClearText = false;
                        return;
                    }
                    // Text over MAX_SEARCH_CONTENT_LEN characters is dropped without a search and
                    // keeps the last results, while empty text shows an empty list. For example,
                    // 31 characters do nothing and 30 start a search.
                    if(!TextUtils.isEmpty(s)) {
                        if(s.length() <= MAX_SEARCH_CONTENT_LEN) {
                            mPresenter.search(s.toString());
                        }
                    } else {
                        refresh(new ArrayList<>());
                    }
        });

        // The adapter starts empty and gets the same presenter and Selector.
        mAdapter = new SelectSearchAdapter(new ArrayList<>(), mPresenter, mSelector);
        vList.setAdapter(mAdapter);

        vSelectNum.setOnClickListener(v -> {
            SelectListActivity.start(this, REQUEST_CODE_TO_SELECT_LIST);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        vSelectAction.setOnClickListener(v -> {
            Statistics.onCountEvent("contact_selector_done", "search");
            // The keyboard is hidden before finishDelay, so it is already closing when the window
            // goes.
            KeyboardUtils.forceHideKeyboard(this, vSearch.getWindowToken());
            setResult(RESULT_OK);
            finishDelay();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Focus is taken at once, and the keyboard is forced open DELAY_MILLIS later.
        vSearch.requestFocus();
        vSearch.postDelayed(() -> KeyboardUtils.showSoftKeyBoardForce(SelectSearchActivity.this, vSearch), DELAY_MILLIS);

        vEmpty = findViewById(R.id.empty);
        if (mSelector.isJustShow()) {
            findViewById(R.id.select_count).setVisibility(android.view.View.GONE);
        }

        // Touching the list hides the keyboard; returning false lets the list still scroll and
        // handle clicks.
        vList.setOnTouchListener((v, event) -> {
            KeyboardUtils.forceHideKeyboard(SelectSearchActivity.this, vList.getWindowToken());
            return false;
        });
    }

    private void initData() {
        // refreshSelectCount below overwrites this text through formatSureContent.
        vSelectAction.setText(mSelector.getSureContent(this));
        refreshSelectCount(mPresenter.getSelectCount());
    }

    /**
     * Same rule as in SelectFragment: single select shows only the confirm text, otherwise the
     * text is formatted with the count and the member limit.
     */
    private String formatSureContent(int size) {
        if (mSelector.isSingleSelect()) {
            return mSelector.getSureContent(this);
        } else {
            return String.format(getString(R.string.select_sure_action), mSelector.getSureContent(this), size, mSelector.getMaxMembers());
        }
    }

    @Override
    protected SelectSearchPresenter initPresenter() {
        return new SelectSearchPresenterImpl(this, mSelector);
    }

    @Override
    public void refresh(List<UserVO> users) {
        // Brings the list back if showEmpty hid it, before handing over the new rows.
        if (vList.getVisibility() == android.view.View.GONE) {
            vEmpty.setVisibility(android.view.View.GONE);
            vList.setVisibility(android.view.View.VISIBLE);
        }
        mAdapter.refresh(users);
    }

    @Override
    public void refreshSelectCount(int selectCount) {
        // Zero or less disables both controls; for example, 4 shows select_count with 4 and
        // enables them.
        if (selectCount <= 0) {
            vSelectNum.setText(String.format(getString(R.string.select_none)));
            vSelectNum.setEnabled(false);
            vSelectAction.setEnabled(false);
        } else {
            vSelectNum.setText(String.format(getString(R.string.select_count), selectCount));
            vSelectNum.setEnabled(true);
            vSelectAction.setEnabled(true);
        }
        vSelectAction.setText(formatSureContent(selectCount));
    }

    @Override
    public void refresh() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        vList.setVisibility(android.view.View.GONE);
        vEmpty.setVisibility(android.view.View.VISIBLE);
    }

    /**
     * Set by clearSearchText and reset by the next debounced text event.
     */
    private  boolean isClearText;
    @Override
    public void clearSearchText() {
        isClearText = true;
        vSearch.setText("");
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rows may have been deleted in the selected list, so all rows are redrawn and the count
        // is read again, whatever the result code.
        mAdapter.notifyDataSetChanged();
        refreshSelectCount(mPresenter.getSelectCount());
    }

    private void finishDelay() {
        // Finish is posted on vSearch, so it runs on the main thread after DELAY_MILLIS.
        vSearch.postDelayed(this::finish, DELAY_MILLIS);
    }
}
