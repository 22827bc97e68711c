/*
 * Shows a paged news banner that advances by itself every DELAY_TIME milliseconds. setData builds
 * a HomeNewsAdapter with one inflated page per item and attaches it to the pager and the page
 * indicator. refresh later swaps new data into that same adapter, so it must follow setData. A
 * Handler reposts task to move the ViewPager, and onPageSelected keeps currentItem on the page the
 * user swiped to. dispatchTouchEvent pauses auto-play while a finger is down and resumes it
 * afterwards, recording a swipe statistic when the GestureDetector reported a scroll.
 */
package com.ixvenor.eop.view.widget;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallaza.base.route.WebRouter;
import com.jallaza.oaapp.R;
import com.briroza.platform.common.constants.Global;
import com.briroza.platform.common.module.work.NewWorkEntity;
import com.briroza.platform.common.module.work.WorkHelper;
import com.briroza.platform.common.utils.Statistics;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.view.pageIndicator.CirclePageIndicator;
import com.briroza.platform.framework.utils.ScreenUtils;
import com.ixvenor.eop.module.home.data.HomeBean;
import com.ixvenor.eop.module.workbench.workmodule.WorkClickDelegate;
import com.ixvenor.eop.utils.CountlyStatisticsOA;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class BannerView extends FrameLayout implements ViewPager.OnPageChangeListener, GestureDetector.OnGestureListener {
    private static final String TAG = "BannerView";
    private Handler handler;
    /**
     * count is the number of banner items and sets where task wraps around; currentItem is the
     * page task last moved to or the user last selected.
     */
    private int count = 0;
    private int currentItem = 0;
    private static final boolean AUTO_PLAY = true; // 是否自动轮播
    private static final long DELAY_TIME = 5000L; //  轮播间隔时间
    private ViewPager viewPager;

    private List<HomeBean.BannerInfoBean> mHomeNewsList;
    private HomeNewsAdapter bannerApapter;
    private View content;

    public BannerView(@NonNull Context context) {
        super(context);
        // The Handler is bound to the thread that builds the view, so task runs there as well.
        handler = new Handler();
        content = LayoutInflater.from(getContext()).inflate(R.layout.eop_main_home_banner, this, true);
        viewPager = content.findViewById(com.jallaza.im.R.id.view_pager);
        mGestureDetector = new GestureDetector(getContext(), this);
    }

    public void setData(List<HomeBean.BannerInfoBean> homeNewsList) {
        // A null or empty list leaves an empty list and count 0. That gives an adapter with no
        // pages and an auto-play task that returns at once.
        mHomeNewsList = new ArrayList<>();
        if (homeNewsList != null && homeNewsList.size() > 0) {
            mHomeNewsList = homeNewsList;
            count = mHomeNewsList.size();
        } else {
            count = 0;
        }
        currentItem = 0;
        // Each call builds a new adapter and indicator binding.
        initBanner(content);
        startAutoPlay();
    }

    public void refresh(List<HomeBean.BannerInfoBean> homeNewsList) {
        mHomeNewsList = new ArrayList<>();
        if (homeNewsList != null && homeNewsList.size() > 0) {
            mHomeNewsList = homeNewsList;
            count = mHomeNewsList.size();
        } else {
            count = 0;
        }
        currentItem = 0;
        // Relies on bannerApapter from setData. Fresh page views are inflated, and because
        // getItemPosition returns POSITION_NONE, notifyDataSetChanged makes the pager drop and
        // rebuild every page.
        bannerApapter.setValue(mHomeNewsList, createBannerItems(mHomeNewsList));
        bannerApapter.notifyDataSetChanged();
        startAutoPlay();
    }

    private void initBanner(View view) {
        viewPager.addOnPageChangeListener(this);
        // Looks up the same pager id again in the inflated layout, together with the indicator
        // that follows it.
        ViewPager viewPager = view.findViewById(com.jallaza.im.R.id.view_pager);
        CirclePageIndicator indicator = view.findViewById(com.jallaza.im.R.id.indicator);
        //views为Banner的数据
        bannerApapter = new HomeNewsAdapter(mHomeNewsList, createBannerItems(mHomeNewsList));
        viewPager.setAdapter(bannerApapter);
        indicator.setViewPager(viewPager);
    }


    public class HomeNewsAdapter extends PagerAdapter {

        private List<HomeBean.BannerInfoBean> homeNewsList;

        //界面列表
        private List<View> mListViews;

        public HomeNewsAdapter(List<HomeBean.BannerInfoBean> homeNewsList, List<View> mListViews) {
            this.homeNewsList = homeNewsList;
            this.mListViews = mListViews;
        }

        public void setValue(List<HomeBean.BannerInfoBean> homeNewsList, List<View> mListViews) {
            this.homeNewsList = homeNewsList;
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem returned as the key.
            container.removeView((View) object);//删除页卡
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The prebuilt view is added to the container and returned as the page key;
            // isViewFromObject then matches it by identity.
            container.addView(mListViews.get(position), 0);//添加页卡
            View view = mListViews.get(position);
            TextView content = view.findViewById(R.id.home_news_content);
            TextView title = view.findViewById(R.id.home_news_title);
            LinearLayout contentNews = view.findViewById(R.id.content_news);
            RelativeLayout tab = view.findViewById(R.id.home_news_tab);
            TextView time = view.findViewById(R.id.home_news_time);
            ImageView homeImg = view.findViewById(R.id.home_news_img);
            ImageView home_news_go = view.findViewById(R.id.home_news_go);
            if (homeNewsList != null && homeNewsList.size() > 0) {
                contentNews.setVisibility(android.view.View.VISIBLE);
                content.setText(homeNewsList.get(position).getTitle());
                time.setText(homeNewsList.get(position).getDate());
                changeLanguage(title, homeNewsList.get(position).getTypeName(), homeNewsList.get(position).getTypeEnName());
                String url = homeNewsList.get(position).getPicUrl();
                if (!TextUtils.isEmpty(url)) {
                    // Loads the picture with 5 dp rounded corners and a placeholder drawable.
                    // Without a URL, the image view is hidden.
                    MFImageHelper.setRoundImageView(url, homeImg, ScreenUtils.dp2px(getContext(), 5.0F), R.drawable.seatimg_img);
                } else {
                    homeImg.setVisibility(View.GONE);
                }
                // Only the first page gets a tab click, which opens the work entity whose Android
                // access URL is "notice"; if several match, the last one's listener replaces the
                // earlier ones. Every other page hides the go arrow.
                if (position == 0) {
                    List<NewWorkEntity> workEntities = WorkHelper.getWorkEntities();
                    for (NewWorkEntity entity : workEntities
                            ) {
                        if ("notice".equals(entity.getAndroidAccessUrl())) {
                            tab.setOnClickListener(v -> {
                                CountlyStatisticsOA.onCountEvent("work_geelynews_more");
                                WorkClickDelegate.toWorkModule(getContext(), entity);
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            });
                        }
                    }
                } else
                    home_news_go.setVisibility(GONE);
                // Tapping the content area of any page opens that item's link through WebRouter.
                contentNews.setOnClickListener(v -> {
                    WebRouter.toWeb(getContext(), homeNewsList.get(position).getLink());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
            return mListViews.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone forces the pager to recreate all pages after
            // notifyDataSetChanged.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * Views are inflated without a parent, one per item; instantiateItem attaches them later.
     */
    private List<View> createBannerItems(List<HomeBean.BannerInfoBean> homeNewsList) {
        List<View> lists = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (homeNewsList != null && homeNewsList.size() > 0) {
            for (int i = 0; i < homeNewsList.size(); i++) {
                lists.add(inflater.inflate(R.layout.item_home_news, null));
            }
        }
        return lists;
    }

    /**
     * Removes every pending post, including task, which then stops rescheduling itself.
     */
    public void release() {
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            // With zero or one page, task does nothing and does not repost; only startAutoPlay
            // schedules it again.
            if (count <= 1)
                return;
            // Example with count 3: 0 becomes 1, 1 becomes 2, and 2 becomes 3, which the check
            // below turns into 0.
            currentItem = (currentItem % count) + 1;
            if (currentItem == count) {
                currentItem = 0;
                // The jump back to the first page skips the animation, so the pager does not
                // scroll backwards across every page.
                viewPager.setCurrentItem(currentItem, false);
                handler.postDelayed(task, DELAY_TIME);
            } else {
                viewPager.setCurrentItem(currentItem);
                handler.postDelayed(task, DELAY_TIME);
            }
        }
    };

    private GestureDetector mGestureDetector;
    private boolean onScrolling = false;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps auto-play going from the page the user swiped to, not from the last automatic
        // step.
        currentItem = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees the event first, so onScroll can set onScrolling before the ACTION_UP
        // check below.
        mGestureDetector.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (AUTO_PLAY) { //按下时暂停轮播
                    stopAutoPlay();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                // Logged at most once per gesture, because the flag is cleared here.
                if (onScrolling) {
                    Statistics.onCountEvent(getContext(), "home_banner_swipe", new HashMap<>());
                    onScrolling = false;
                }
                if (AUTO_PLAY) { //抬起或取消时恢复轮播
                    // Restarts the full five-second wait, measured from when the finger lifts.
                    startAutoPlay();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void startAutoPlay() {
        // Removing before posting keeps at most one pending task, so repeated calls never speed up
        // the rotation.
        handler.removeCallbacks(task);
        handler.postDelayed(task, DELAY_TIME);
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(task);
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        // Only marks that a drag happened. Returning false leaves the event to the pager.
        onScrolling = true;
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    /*************终端显示中英文***************/
    private void changeLanguage(TextView textView, String cn, String en) {
        String locale = Global.getsLocale().toString();
        // A locale string such as "en_US" starts with "en" and shows the English text; any other
        // locale, such as "zh_CN", shows the Chinese one.
        if (locale.startsWith(Locale.ENGLISH.toString())) {
            textView.setText(en);
        } else {
            textView.setText(cn);
        }
    }
}
