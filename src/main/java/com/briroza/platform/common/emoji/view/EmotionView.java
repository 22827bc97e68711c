/*
 * Builds an emoticon panel inside a given parent: it inflates a layout, binds its pager, dot
 * indicator, group menu and custom-emoticon button, and wires them to EmotionDataManager. Changing
 * the pager page updates the selected menu group and the dots, and tapping a menu group jumps the
 * pager to that group's first page. Item taps, last-item delete and the custom button are passed
 * on to the caller's listeners, and a long press on an item shows a GIF preview popup that touch
 * events close. destroy releases the bindings.
 */
package com.briroza.platform.common.emoji.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.briroza.platform.common.R;
import com.briroza.platform.common.emoji.data.BaseData;
import com.briroza.platform.common.emoji.data.EmotionDataManager;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.utils.ScreenUtils;
import com.briroza.platform.framework.view.popupwindow.CommonPopupWindow;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmotionView {
    /**
     * Gets a string map that describes the tapped item; the custom button sends only "emotionName"
     * set to "addCustomer".
     */
    public interface EmotionClickListener {
        void onItemClick(Map<String, String> map);
    }

    private Unbinder mUnbinder;

    @BindView(R.id.emotion_view_pager)
    ViewPager mViewPager;
    @BindView(R.id.emotion_dot_view)
    DotView mDotView;
    @BindView(R.id.emotion_menu)
    RecyclerView mMenuList;
    @BindView(R.id.emotion_system)
    ImageView mSystem;

    private PagerAdapter mPagerAdapter;

    private Context mContext;
    private MenuAdapter mMenuAdapter;
    private EmotionDataManager mDataManager;
    private EmotionClickListener mClickListener;
    private View.OnClickListener mOnLastItemDelete;
    /**
     * Last page reported by onPageSelected; setCustomerData moves the pager back to it after
     * rebuilding.
     */
    private int mCurrentPage;
    private ViewPager.OnPageChangeListener mPageChangeListener;

    public void setOnItemClickListener(EmotionClickListener listener) {
        mClickListener = listener;
    }

    public void setOnLastItemDelete(View.OnClickListener onLastItemDelete) {
        mOnLastItemDelete = onLastItemDelete;
    }

    public EmotionView(Context context, ViewGroup parent) {
        mContext = context;
        mDataManager = EmotionDataManager.getInstance(context);

        // With attachToRoot false, inflate returns the inflated root itself, with layout params
        // made for parent, so the views can be bound from it; addView attaches it afterwards.
        View root = LayoutInflater.from(context).inflate(R.layout.emotion_view, parent, false);
        mUnbinder = ButterKnife.bind(this, root);
        initView();

        parent.addView(root);
    }

    @OnClick(R.id.emotion_system)
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.emotion_system:
                if (mClickListener != null) {
                    Map<String,String> map = new HashMap<>();
                    map.put("emotionName","addCustomer");
                    mClickListener.onItemClick(map);
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void initView() {
        List<BaseData> infos = mDataManager.getData();
        // With no data, no adapters are set and mMenuAdapter stays null, so setCustomerData will
        // call initView again.
        if (infos == null || infos.isEmpty()) {
            return;
        }

        mMenuList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mMenuAdapter = new MenuAdapter(infos);
        mMenuList.setAdapter(mMenuAdapter);
        mMenuAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The menu position is taken as a group index.
            int pageNum = mDataManager.getFirstPageOfGroup(position);
            mViewPager.setCurrentItem(pageNum, false);
        });

        initViewPager();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViewPager() {
        mPagerAdapter = new PagerAdapter(mContext, mDataManager);
        mViewPager.setAdapter(mPagerAdapter);
        // The handler only closes the preview; returning false reports the event as not consumed.
        mPagerAdapter.setOnTouch((itemView, event) -> {
            switch (event.getAction()) {
                // 手指按上去
                case MotionEvent.ACTION_DOWN:

                    break;
                // 手指抬起,正常摁
                case MotionEvent.ACTION_UP:
                    if (mPopupWindow != null) {
                        mPopupWindow.dismiss();
                    }
                    break;
                // 手指慢慢移动
                case MotionEvent.ACTION_MOVE:
                    // 手指滑出区域
                    if (mPopupWindow != null) {
                        // Raw event coordinates are compared with the item's on-screen rectangle,
                        // so sliding the finger off the item closes the preview.
                        if (!calcViewScreenLocation(itemView).contains(
                                event.getRawX(), event.getRawY())) {
                            mPopupWindow.dismiss();
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (mPopupWindow != null) {
                        mPopupWindow.dismiss();
                    }
                    break;
                default:
                    break;
            }
            return false;
        });

        mPagerAdapter.setOnItemLongClick((url, itemView) -> {
            showGifPreview(url, itemView);
        });

        mPagerAdapter.setOnItemClick(info -> {
            if (mClickListener != null) {
                mClickListener.onItemClick(info);
            }
        });

        mPagerAdapter.setOnLastItemDelete(v -> {
            if (mOnLastItemDelete != null) {
                mOnLastItemDelete.onClick(v);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Removing the previous listener first stops repeated calls from setCustomerData from
        // stacking listeners.
        mViewPager.removeOnPageChangeListener(mPageChangeListener);
        mViewPager.addOnPageChangeListener(mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
                setMenuIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Syncs the menu and dots for page 0 directly, without depending on a page-change
        // callback.
        setMenuIndex(0);
        mViewPager.setCurrentItem(0);
    }

    /**
     * Turns a pager page number into the selected menu group, a dot count equal to that group's
     * page count, and a highlighted dot at the page's index within its group.
     */
    private void setMenuIndex(int pageNum) {
        int index = mDataManager.getGroupIndex(pageNum);
        mMenuAdapter.setSelect(index);
        setDotView(mDataManager.getPagesOfGroup(index));

        int inGroup = mDataManager.getIndexInGroup(pageNum);
        mDotView.setCurIndex(inGroup);
    }

    // 计算一个控件的整体坐标
    private RectF calcViewScreenLocation(View view) {
        int[] location = new int[2];
        // 获取控件在屏幕中的位置
        view.getLocationOnScreen(location);
        // Screen coordinates, to match getRawX and getRawY in the touch handler.
        return new RectF(location[0], location[1], location[0]
                + view.getWidth(), location[1] + view.getHeight());
    }

    private CommonPopupWindow mPopupWindow;
    private ImageView mPreview;

    private void showGifPreview(String url, ImageView view) {
        // The popup is created on the first long press; mPreview is set inside the builder's view
        // callback.
        if (mPopupWindow == null ){
            initPopupWindow();
        }

        // An empty url leaves whatever image the preview showed before.
        if (!TextUtils.isEmpty(url)) {
            MFImageHelper.setGifImageView(url,mPreview);
        }

        int[] location = new int[2];
        view.getLocationInWindow(location);

        int x = location[0];
        // Uses window coordinates and places the popup 154 dp above the item's top edge, just
        // above the 146 dp tall popup.
        int y = location[1] - ScreenUtils.dp2px(mContext, 154);

        mPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x, y);
    }

    private void initPopupWindow() {
        mPopupWindow = new CommonPopupWindow.Builder(mContext)
                .setView(R.layout.gif_preview_layout)
                .setWidthAndHeight(ScreenUtils.dp2px(mContext, 144), ScreenUtils.dp2px(mContext, 146))
                .setViewOnclickListener((view, layoutResId) -> {
                    if (mPreview == null) {
                        mPreview = (ImageView) view.findViewById(R.id.iv_preview);
                    }
                })
                .setOutsideTouchable(true)
                .create();
    }

    private void setDotView(int size) {
        // Fixed semi-transparent grays: alpha 128 for plain dots and 180 for the current one.
        mDotView.set(size, Color.argb(128, 211, 211, 211), Color.argb(180, 169, 169, 169));
    }

    /**
     * Gives the custom emoticons to the data manager, then rebuilds: the full view if the first
     * setup found no data, otherwise only the pager, keeping the menu adapter. It then moves to
     * mCurrentPage.
     */
    public void setCustomerData(Map<String,String> map) {
        mDataManager.setCustomerEmotion(map);
        if (mMenuAdapter == null) {
            initView();
        } else {
            initViewPager();
        }
        mViewPager.setCurrentItem(mCurrentPage);
    }

    /**
     * After unbind the bound view fields are null; a second call throws from the binding's unbind.
     */
    public void destroy() {
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }
}
