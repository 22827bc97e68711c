/*
 * Shows a paged banner of images and advances it on its own every five seconds. Each image is
 * described by a string map with "imagePath", "imageLink" and "remarks" keys. setData stores the
 * list, builds the pager, adapter, indicator and title through initBanner, then starts the timer;
 * refresh swaps in a new list later, so setData must have run first. A Handler reposts the task
 * runnable, which shares count and currentItem with onPageSelected, so manual swipes and timed
 * moves stay in step. Touches pause the timer on press and restart it on release, and a swipe
 * event is logged when a scroll occurred.
 */
package com.ixvenor.EOP.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaza.oaapp.R;
import com.briroza.platform.common.constants.CommConstants;
import com.briroza.platform.common.utils.Statistics;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.utils.ScreenUtils;
import com.briroza.platform.framework.utils.StringUtils;
import com.briroza.platform.framework.view.pageIndicator.CirclePageIndicator;
import com.ixvenor.eop.module.workbench.activity.NewsActivity;
import com.ixvenor.eop.module.workbench.activity.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BannerView extends FrameLayout implements ViewPager.OnPageChangeListener, GestureDetector.OnGestureListener {

    /**
     * Together with BANNER_PIC_HEIGHT this gives the 750:420 aspect ratio that calBannerHeight
     * scales to the screen width.
     */
    private static final int BANNER_PIC_WIDTH = 750;
    private static final int BANNER_PIC_HEIGHT = 420;
    private static final long DELAY_TIME = 5000;//轮播时间 ms

    private static final boolean AUTO_PLAY = true;
    private static final String TAG = "BannerView";

    private View content;
    private ViewPager viewPager;
    private List<Map<String, String>> imageList;
    private ImageViewPageAdapter bannerApapter;

    private TextView mBannerTitle;//显示的广告图片titel
    /**
     * Number of banner entries; the auto-play task only moves pages when there are more than one.
     */
    private int count = 0;
    /**
     * Index of the page shown now, updated both by the timer task and by onPageSelected.
     */
    private int currentItem;

    /**
     * Moves to the next page and reposts itself, so one posted run keeps the carousel going until
     * removeCallbacks stops it.
     */
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            if (count > 1) {
                // Example with count 3: from page 0 this gives 1 and animates; from page 2 it
                // gives 3, which equals count, so the branch below jumps back to 0 without
                // animation.
                currentItem = currentItem % count + 1;
                if (currentItem == count) {
                    currentItem = 0;
                    viewPager.setCurrentItem(currentItem, false);
                    handler.postDelayed(task, DELAY_TIME);
                } else {
                    viewPager.setCurrentItem(currentItem);
                    handler.postDelayed(task, DELAY_TIME);
                }
            }
        }
    };

    public BannerView(@NonNull Context context) {
        super(context);

        content = LayoutInflater.from(getContext()).inflate(R.layout.eop_main_home_banner, this, true);
        viewPager = (ViewPager) content.findViewById(R.id.view_pager);
        // The pager height is fixed once at construction from the screen size, not from the
        // images.
        viewPager.getLayoutParams().height = calBannerHeight();
        // The detector is only used to notice scrolls so that a swipe can be logged on release.
        mGestureDetector = new GestureDetector(getContext(), this);
    }

    /**
     * A null list would throw at size(); an empty one gives count 0, so the timer task never
     * changes pages.
     */
    public void setData(List<Map<String, String>> imageList) {
        this.imageList = imageList;
        this.count = imageList.size();
        this.currentItem = 0;
        initBanner(content);
        if (AUTO_PLAY) {
            startAutoPlay();
        }
    }

    /**
     * 让显示比例适配各种手机
     */
    private int calBannerHeight() {
        // Example: a 1080 px wide screen gives 1080 * 420 / 750 = 604 (integer division), minus
        // the status bar height. The context must be an Activity because of the cast.
        return ScreenUtils.getScreenWidth(getContext()) * BANNER_PIC_HEIGHT / BANNER_PIC_WIDTH - ScreenUtils.getStatusBarHeight((Activity) getContext());
    }

    private void initBanner(View bannerView) {
        viewPager.addOnPageChangeListener(this);

        ViewPager viewPager = (ViewPager) bannerView.findViewById(R.id.view_pager);
        CirclePageIndicator mIndicator = (CirclePageIndicator) bannerView.findViewById(R.id.indicator);//导航点
        mBannerTitle = (TextView) bannerView.findViewById(R.id.home_banner_title);//biaoti
        View mBannerMore = bannerView.findViewById(R.id.home_banner_more);//gengduo
        mBannerMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Statistics.onCountEvent(getContext(), "home_enter_newsMore", new HashMap());//埋点
                getContext().startActivity(new Intent(getContext(), NewsActivity.class));
            }
        });

        // Each map entry gets its own freshly inflated page view, matched by index.
        bannerApapter = new ImageViewPageAdapter(imageList, createBannerItems(imageList));
        viewPager.setAdapter(bannerApapter);
        mIndicator.setViewPager(viewPager);
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // The title follows the selected page through the indicator's listener, using that
                // entry's "remarks" value.
                Map<String, String> mapImage = imageList.get(i);
                mBannerTitle.setText(mapImage.get("remarks"));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void refresh(List<Map<String, String>> banners) {
        //处理越界问题
        count = banners.size();
        // Keeps currentItem in range when the new list is shorter, e.g. page 4 with 3 new banners
        // restarts at 0.
        if (currentItem >= count) {
            currentItem = 0;
        }
        imageList = banners;
        // The adapter and title view come from initBanner, so this needs setData to have been
        // called before.
        bannerApapter.setValue(banners, createBannerItems(banners));
        bannerApapter.notifyDataSetChanged();
        if (banners != null && banners.size() > 0) {
            Map<String, String> mapImage = banners.get(0);
            mBannerTitle.setText(mapImage.get("remarks"));
        }
    }

    /**
     * Serves one prebuilt view per banner entry, and each view is itself the page key object.
     */
    public class ImageViewPageAdapter extends PagerAdapter {
        private List<Map<String, String>> imageList;
        private List<View> mListViews;

        public ImageViewPageAdapter(List<Map<String, String>> imageList, List<View> mListViews) {
            this.imageList = imageList;
            this.mListViews = mListViews;
        }

        public void setValue(List<Map<String, String>> imageList, List<View> mListViews) {
            this.imageList = imageList;
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // After setValue installs new views, the old page views are no longer in the list, so
            // they report POSITION_NONE and notifyDataSetChanged makes the pager destroy and
            // rebuild them.
            int index = mListViews.indexOf(object);
            return index >= 0 ? index : POSITION_NONE;
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The item layout's root must be an ImageView for the cast below to work.
            container.addView(mListViews.get(position), 0);
            ImageView view = (ImageView) mListViews.get(position);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click only opens WebActivity, passing the link as the "URL" extra, when
                    // the entry has a non-empty "imageLink".
                    if (StringUtils.notEmpty(imageList.get(position).get("imageLink"))) {
                        Map<String, String> map = new HashMap<>();
                        map.put("position", String.valueOf(position));
                        Statistics.onCountEvent(getContext(), "home_banner_click", map);//埋点
                        Intent intent = new Intent(getContext(), WebActivity.class);
                        intent.putExtra("URL", imageList.get(position).get("imageLink"));
                        getContext().startActivity(intent);
                    }
                }
            });
            if (StringUtils.notEmpty(imageList)) {//网络加载图片
                // The image URL is the shared download prefix followed by the entry's "imagePath".
                MFImageHelper.setImageView(CommConstants.URL_DOWN_HTTP + imageList.get(position).get("imagePath"), view);
            }
            return mListViews.get(position);
        }
    }

    private List<View> createBannerItems(List<Map<String, String>> imageList) {
        List<View> mListViews = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view;
        for (int i = 0; i < imageList.size(); i++) {
            // Inflated without a parent; instantiateItem later adds each view to the pager
            // container.
            view = inflater.inflate(R.layout.work_table_view_page_item, null);
            mListViews.add(view);
        }
        return mListViews;
    }


    /**
     * Created with no looper argument, so it runs the task on the thread that builds this view.
     */
    private Handler handler = new Handler();

    public void release() {
        if (handler != null) {
            // Passing null clears every pending callback, including the auto-play task, so the
            // view stops scheduling work.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private boolean onScrolling = false;
    private GestureDetector mGestureDetector;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's result is ignored; it only sets onScrolling through onScroll.
        mGestureDetector.onTouchEvent(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN://按下
                stopAutoPlay();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE://点击控件外监听
            case MotionEvent.ACTION_CANCEL://取消
                if (onScrolling) {
                    Statistics.onCountEvent(getContext(), "home_banner_swipe", new HashMap());//埋点
                    onScrolling = false;
                }
                if (AUTO_PLAY) {
                    // Restarting waits the full delay again from release, so a page never changes
                    // right after the finger lifts.
                    startAutoPlay();
                }
                break;
        }
        // Calling super keeps normal dispatch, so the pager still gets the touch and can swipe.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Returning false leaves the event unconsumed; the flag is read and cleared on release in
        // dispatchTouchEvent.
        onScrolling = true;
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public void startAutoPlay() {
        // Removing first keeps at most one pending task, so repeated calls reset the timer instead
        // of speeding it up.
        handler.removeCallbacks(task);
        handler.postDelayed(task, DELAY_TIME);
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(task);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Syncing here lets the timer continue from the page the user swiped to.
        currentItem = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
