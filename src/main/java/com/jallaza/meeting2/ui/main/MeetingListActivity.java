/*
 * Hosts the two meeting tabs in a ViewPager: the high-definition tab at index 0 and the Skype tab
 * at index 1. Tapping a tab label switches the page. The page listener then marks the matching
 * label as selected and slides an indicator under the labels as the user drags. A press outside
 * the focused field can hide the keyboard. Activity results are handed to the Skype fragment.
 */
package com.jallaza.meeting2.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.BasePresenter;
import com.jallaza.base.TopBar;
import com.ixvenor.eop.module.workbench.adapter.TabFragmentPagerAdapter;
import com.jallaza.meeting2.R;
import com.briroza.platform.common.utils.CountlyStatistics;
import com.briroza.platform.common.utils.KeyboardUtils;
import com.briroza.platform.framework.utils.ScreenUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: MeetingListActivity
 * @Description: 会议列表界面
 */
public class MeetingListActivity extends BaseActivity {
    private TopBar mTopBar;

    private TextView tvHdMeeting, tvSkypeMeeting;
    private View vIndicator;
    private ViewPager viewPager;
    private List<Fragment> fragmentList;
    private TabFragmentPagerAdapter adapter;
    /**
     * Read in initData before the pager has an adapter, so it is set before the first scroll
     * callback uses it.
     */
    private int screenWidth;

    private HDMeetingFragment hdFragment;
    private SkypeFragment skypeFragment;

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void showError(String msg) {

    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MeetingListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_list);
        initView();
        initData();
    }

    private void initView() {
        initTopBar();
        tvHdMeeting = findViewById(R.id.tv_hd_meeting);
        tvSkypeMeeting = findViewById(R.id.tv_skype_meeting);
        vIndicator = findViewById(R.id.v_indicator);
        viewPager = findViewById(R.id.view_pager);

        tvHdMeeting.setOnClickListener(v -> {
            CountlyStatistics.onCountEvent("meeting_Hd");
            viewPager.setCurrentItem(0);SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tvSkypeMeeting.setOnClickListener(v -> {
            CountlyStatistics.onCountEvent("meeting_skype");
            viewPager.setCurrentItem(1);SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void initTopBar() {
        mTopBar = TopBar.inflate(this);
        mTopBar.title(R.string.meeting_title).hide(10).leftImg(R.drawable.top_back_blue,v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void initData() {
        screenWidth = ScreenUtils.getScreenWidth(this);
        fragmentList = new ArrayList<>();
        hdFragment = HDMeetingFragment.newInstance();
        skypeFragment = SkypeFragment.newInstance();
        fragmentList.add(hdFragment);
        fragmentList.add(skypeFragment);
        // The list order fixes the page indices, which the label clicks and the page callbacks
        // rely on (0 is high-definition, 1 is Skype).
        adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        // The listener is attached before the first page is set, so every later page change
        // reaches select0 or select1.
        addListener();
        // Setting the page already shown fires no page callback, so the first tab is marked
        // selected directly.
        viewPager.setCurrentItem(0);
        select0();
    }

    private void addListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // i is the leftmost visible page and i1 is its pixel offset. Dragging from page 0
                // moves the indicator from slot 1 toward slot 3, while a settled page 1 has offset
                // 0 and sits at slot 3.
                if (i == 0) {
                    setIndicator(1, i1);
                } else if (i == 1) {
                    setIndicator(3, -i1);
                }
            }

            @Override
            public void onPageSelected(int pos) {
                if (pos == 0) {
                    select0();
                } else if (pos == 1) {
                    select1();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void select0() {
        tvHdMeeting.setSelected(true);
        tvSkypeMeeting.setSelected(false);
    }

    private void select1() {
        tvHdMeeting.setSelected(false);
        tvSkypeMeeting.setSelected(true);
    }

    private void setIndicator(int index, int move) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vIndicator.getLayoutParams();
        // Integer math, with the multiply done before the divide. For a 1080 px screen and a 10dp
        // value of 30 px, page 0 gives 270 - 30 = 240, and a full drag (i1 = 1080) adds 540 to
        // reach 780, which equals slot 3 (3*1080/4 - 30). The half offset is needed because the
        // labels are half a screen apart while a page is a full screen wide.
        params.leftMargin = index * screenWidth / 4 - ScreenUtils.dp2px(this, 10) + move / 2;
        vIndicator.setLayoutParams(params);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View currentFocus = getCurrentFocus();
            // Only new presses are checked, and the event is still passed on afterwards, so the
            // tapped view keeps working.
            if (KeyboardUtils.isShouldHideKeyboard(currentFocus, ev)) {
                KeyboardUtils.hideKeyboard(this, currentFocus.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Skype tab starts its pickers with this activity as the caller, so forwarding lets
        // the fragment handle its own request codes.
        skypeFragment.onActivityResult(requestCode,resultCode,data);
    }
}
