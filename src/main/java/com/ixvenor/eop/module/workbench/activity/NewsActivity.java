/*
 * Shows one of three content lists in a swipeable pager, chosen by an int category extra in the
 * launching intent. The static start helpers write that extra. onCreate builds the top bar, then
 * handleCategory fills the fragments list and the tabs titles and sets the title and strip
 * visibility, and then iniViewPage hands those same lists to a pager adapter bound to the tab
 * strip. The adapter reads the lists directly, so they must be filled before the pager is created.
 * Two static helpers derive service addresses from ServerConfig.
 */
package com.ixvenor.eop.module.workbench.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.BasePresenter;
import com.jallaza.base.TopBar;
import com.jallaza.oaapp.R;
import com.briroza.platform.common.constants.ServerConfig;
import com.briroza.platform.framework.utils.XLog;
import com.ixvenor.eop.module.workbench.fragment.NewsFragment;
import com.ixvenor.eop.module.workbench.fragment.NormalNewsFragment;
import com.ixvenor.eop.view.PagerSlidingTabStrip;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends BaseActivity{

    private static final String TAG = "NewsActivity";

    /**
     * Intent extra key; start writes it and handleCategory reads it.
     */
    private static final String CATEGORY = "category";

    /**
     * Used when the extra is absent; this and any value other than 0, 1 or 2 take the fallback
     * branch in handleCategory.
     */
    private static final int CATEGORY_DEFAULT = -1;
    private static final int CATEGORY_NEWS = 0;
    private static final int CATEGORY_ANNOUNCEMENT = 1;
    private static final int CATEGORY_RECRUITMENT = 2;

    /**
     * 资讯中心 imis: the news web service on the server that ServerConfig names
     */
    public static String newsBaseUrl() {
        // Built on each call from the base ServerConfig returns at that moment, so a changed base
        // is picked up without restarting.
        return ServerConfig.getHttpApiUrl() + "/news/Mobile.Service.asmx";
    }

    /**
     * Page titles, filled only for the announcement category; getPageTitle returns an empty string
     * for any position past its size.
     */
    private ArrayList<String> tabs = new ArrayList<>();
    private TopBar mTopBar;

    /**
     * The news site, where the news pictures lie
     */
    public static String geelyBaseUrl() {
        return ServerConfig.getHttpApiUrl();
    }

    public static void startNews(Context context) {
        start(context, CATEGORY_NEWS);
    }

    public static void startAnnouncement(Context context) {
        start(context, CATEGORY_ANNOUNCEMENT);
    }

    public static void startRecruitment(Context context) {
        start(context, CATEGORY_RECRUITMENT);
    }

    /**
     * All three helpers route here; any int is accepted and unknown values are handled by the
     * fallback branch.
     */
    public static void start(Context context, int category) {
        Intent intent = new Intent(context, NewsActivity.class);
        intent.putExtra(CATEGORY, category);
        context.startActivity(intent);
    }

    private FragmentPagerAdapter fragmentPagerAdapter;

    private List<Fragment> fragments = new ArrayList<>();
    private PagerSlidingTabStrip vStrip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        // Must run before handleCategory, which sets the title on mTopBar; vStrip is looked up
        // first for the same reason.
        initTopBar();
        vStrip = findViewById(R.id.tabstrip);
        handleCategory();
        // Runs after handleCategory because the adapter's getCount and getItem read the fragments
        // list it filled.
        iniViewPage();

    }

    private void initTopBar() {
        mTopBar = TopBar.inflate(this);
        // The back icon finishes the activity and then reports the click to the analytics helper.
        mTopBar.leftImg(com.jallaza.email.R.drawable.top_back_blue, v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void handleCategory() {
        int category = getIntent().getIntExtra(CATEGORY, CATEGORY_DEFAULT);
        // Cleared so a repeated call replaces the pages instead of appending to them.
        fragments.clear();
        // Example: category 1 gives two tabs and two pages with the strip shown; 0 and 2 give a
        // single page with the strip hidden.
        if (category == CATEGORY_NEWS) {

            mTopBar.title(R.string.news_title, null);
            vStrip.setVisibility(View.GONE);
            fragments.add(new NewsFragment());

        } else if (category == CATEGORY_ANNOUNCEMENT) {

            vStrip.setVisibility(View.VISIBLE);
            mTopBar.title(R.string.notice_title, null);
            tabs.clear();
            tabs.add(getText(R.string.notice).toString());
            tabs.add(getText(R.string.personnel).toString());
            // Pairs with tabs by index: position 0 is the notice page, position 1 the personnel
            // page.
            fragments.add(NormalNewsFragment.newInstance("Announcement"));
            fragments.add(NormalNewsFragment.newInstance("PersonnelRelease"));

        } else if (category == CATEGORY_RECRUITMENT) {

            mTopBar.title(R.string.recruitment_title, null);
            vStrip.setVisibility(View.GONE);
            fragments.add(NormalNewsFragment.newInstance("InternalRecruitment"));

        } else {

            mTopBar.title(R.string.news_title, null);
            vStrip.setVisibility(View.GONE);
            fragments.add(new NewsFragment());
            // Falls back to the news page but logs the unexpected category value.
            XLog.w(TAG, "[handleCategory]" + category);
        }
    }

    private void iniViewPage() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public CharSequence getPageTitle(int position) {
                if (position < tabs.size()) {
                    return tabs.get(position);
                } else {
                    return "";
                }
            }

            @Override
            public Fragment getItem(int position) {
                // Hands out the instance built in handleCategory instead of creating a new one per
                // position.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(fragmentPagerAdapter);
        vStrip.setAllCaps(false);
        vStrip.setShouldExpand(true);
        vStrip.setViewPager(viewPager);
        vStrip.setUnderlineHeight(3);
        vStrip.setIndicatorHeight(0);
        vStrip.setDividerColorResource(R.color.news_point_black);
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used by this screen.
        return null;
    }

    @Override
    public void showError(String error) {

    }
}
