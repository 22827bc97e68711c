/*
 * Shows a two-page screen, field punch at index 0 and punch history at index 1, in a pager
 * switched by two tab rows. onCreate builds the screen only for a fresh launch while Global
 * reports the app running; any other case goes to the splash screen. initView wires the tab clicks
 * to pager positions. Its page-change listener then updates the tab icons and selected text, so
 * the tab look follows the page whichever way it changed. initData fills the pager in the index
 * order those handlers assume, and activity results are passed on to the punch fragment.
 */
package com.ixvenor.eop.module.fieldpunch.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.BasePresenter;
import com.jallaza.oaapp.R;
import com.briroza.platform.common.constants.Global;
import com.ixvenor.eop.module.fieldpunch.adapter.FieldPunchFragmentAdapter;
import com.ixvenor.eop.utils.KickOffUtil;
import com.ixvenor.eop.view.widget.CustomViewPager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class FieldPunchActivity extends BaseActivity {


    public static final String TAG = "FieldPunchActivity";

    /**
     * Starts the screen with a bare intent, so nothing is passed to the fragments.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, FieldPunchActivity.class);
        context.startActivity(intent);
    }

    /**
     * context 内容展示的viewpage
     */
    private CustomViewPager viewPager;
    private RelativeLayout rlPunch;
    private RelativeLayout rlHistory;

    private ImageView ivPunch;
    private TextView tvPunch;
    private ImageView ivHistory;
    private TextView tvHistory;

    private FieldPunchFragmentAdapter mAdapter;
    private List<Fragment> fragmentList;

    private FieldPunchFragment fieldPunchFragment; // 外勤打卡
    private FieldPunchHistoryFragment historyFragment; // 打卡记录


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance is never rebuilt here, even while Global is running; it goes to the
        // splash screen, and the views and fragments stay unset.
        if (savedInstanceState == null && Global.isRunning()){
            setContentView(R.layout.activity_field_punch);
            initView();
            initData();
        }else {
            KickOffUtil.toSplash(this);
        }
    }

    private void initView() {
        // This id comes from the com.jallaza.im resources, not from the app's own R.
        viewPager = findViewById(com.jallaza.im.R.id.view_pager);
        rlPunch = findViewById(R.id.rl_punch);
        rlHistory = findViewById(R.id.rl_history);

        ivPunch = findViewById(R.id.iv_punch);
        tvPunch = findViewById(R.id.tv_punch);
        ivHistory = findViewById(R.id.iv_history);
        tvHistory = findViewById(R.id.tv_history);

        // The index given to setCurrentItem must match the fragment order in initData: 0 is the
        // punch fragment and 1 is the history fragment.
        rlPunch.setOnClickListener(view -> {
            viewPager.setCurrentItem(0);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        rlHistory.setOnClickListener(v -> {
            viewPager.setCurrentItem(1);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Marks the punch tab text as selected up front, to match the pager starting on page 0
        // before any page change is reported.
        tvPunch.setSelected(true);


        // The listener is added before initData sets the adapter, so selections made after that
        // are reported to it.
        addListener();
    }

    private void addListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 exist, so any other value would leave both tabs as they
                // were.
                switch (position) {
                    case 0:
                        ivPunch.setImageResource(R.drawable.tab_punch_select);
                        tvPunch.setSelected(true);
                        ivHistory.setImageResource(R.drawable.tab_punch_history_default);
                        tvHistory.setSelected(false);
                        break;
                    case 1:
                        ivPunch.setImageResource(R.drawable.tab_punch_default);
                        tvPunch.setSelected(false);
                        ivHistory.setImageResource(R.drawable.tab_punch_history_select);
                        tvHistory.setSelected(true);
                        break;
                }
            }
        });
    }

    private void initData() {
        fragmentList = new ArrayList<>();
        fieldPunchFragment = FieldPunchFragment.newInstance();
        historyFragment = FieldPunchHistoryFragment.newInstance();
        fragmentList.add(fieldPunchFragment);
        fragmentList.add(historyFragment);
        mAdapter = new FieldPunchFragmentAdapter(getSupportFragmentManager(), fragmentList);
        // Turns off swiping on the custom pager, so pages change only through the two tab clicks.
        viewPager.setNoScroll(true);
        viewPager.setAdapter(mAdapter);
        viewPager.setCurrentItem(0); //选择第一个

    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    protected BasePresenter initPresenter() {
        // This screen uses no presenter and returns null to the base class.
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed only to the punch fragment; the history fragment does not receive
        // them.
        fieldPunchFragment.onActivityResult(requestCode, resultCode, data);
    }
}
