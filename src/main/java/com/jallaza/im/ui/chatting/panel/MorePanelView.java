/*
 * Builds the paged "more" panel inside a container. It inflates the layout, binds the ViewPager
 * and DotView, wraps the keys in MorePanelData and hands that to a PagerAdapter. Page changes
 * update the dot indicator, and the badge and listener methods forward to the adapter. If the
 * container or key list is missing, the constructor stops early, the adapter stays null and the
 * forwarding methods do nothing.
 */
package com.jallaza.im.ui.chatting.panel;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jallaza.im.R;
import com.briroza.platform.common.emoji.view.DotView;

import java.util.List;

public class MorePanelView {

    private PagerAdapter mAdapter;

    @BindView(R.id.more_panel_view_pager)
    ViewPager mViewPager;

    @BindView(R.id.more_panel_dot_view)
    DotView mDotView;

    private Context mContext;

    private MorePanelData mDataManager;

    private Unbinder mUnbinder;

    public MorePanelView(ViewGroup viewGroup, List<Integer> keyBoards) {
        if (viewGroup == null || keyBoards == null || keyBoards.isEmpty()) {
            return;
        }

        mContext = viewGroup.getContext();
        // Inflated with attachToRoot false, so layout params come from the container but the view
        // is attached only at the end, after binding and setup.
        View morePanelView = LayoutInflater.from(mContext).inflate(R.layout.more_panel_view, viewGroup, false);

        // Binding must come before initView, which uses mViewPager and mDotView.
        mUnbinder = ButterKnife.bind(this, morePanelView);

        mDataManager = new MorePanelData(keyBoards);

        initView();
        viewGroup.addView(morePanelView);
    }

    public void setOnItemClick(PagerAdapter.OnItemClick onItemClickListener) {
        if (mAdapter != null) {
            mAdapter.setOnItemClick(onItemClickListener);
        }
    }

    private void initView() {
        mAdapter = new PagerAdapter(mContext, mDataManager);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setMenuIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setMenuIndex(0);
        mViewPager.setCurrentItem(0);
    }

    /**
     * Recomputes the page count on each selection; setDotView hides the dots when there is one
     * page or fewer.
     */
    private void setMenuIndex(int position) {
        int pageTotal = mDataManager.getPage();
        setDotView(pageTotal);
        mDotView.setCurIndex(position);
    }

    /**
     * 设置指示器的点数目
     */
    private void setDotView(int num) {
        if (num > 1) {
            mDotView.setVisibility(View.VISIBLE);
            // The dots get two semi-transparent greys.
            mDotView.set(num, Color.argb(128, 211, 211, 211), Color.argb(180, 169, 169, 169));
        } else {
            mDotView.setVisibility(View.GONE);
        }
    }

    public void showRedCircle(int key, boolean isShow) {
        if (mAdapter != null) {
            mAdapter.showRedCircle(key, isShow);
        }
    }

    public void showNewFunction(int key, boolean isShow) {
        if (mAdapter != null) {
            mAdapter.showNewFunction(key, isShow);
        }
    }

    /**
     * Clears the bound fields. The binding throws IllegalStateException if it is unbound a second
     * time.
     */
    public void destroy() {
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }
}
