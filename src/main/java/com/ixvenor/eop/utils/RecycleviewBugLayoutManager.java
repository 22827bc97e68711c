/*
 * Wraps GridLayoutManager so that an IndexOutOfBoundsException thrown during layout is logged
 * instead of crashing, and smooth scrolling runs at a speed set through setSpeedRatio.
 */
package com.ixvenor.eop.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

import com.briroza.platform.framework.utils.XLog;

public class RecycleviewBugLayoutManager extends GridLayoutManager {

    private Context mContext;
    /**
     * Starts at 0.0f, which gives a per-pixel scroll time of 0 until setSpeedRatio is called.
     */
    private float speedRatio;

    public RecycleviewBugLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        mContext = context;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // On IndexOutOfBoundsException the exception is logged and this layout pass ends
            // without rethrowing.
            super.onLayoutChildren(recycler,state);
        }catch (IndexOutOfBoundsException e){
            XLog.e(e);
        }
    }

    /**
     * 设置滑动时每像素耗时的系数，值越大滑动越慢
     */
    public void setSpeedRatio(float f){
        speedRatio = f;
    }

    /**
     * 重写此方法，按 speedRatio 平滑滚动到指定位置
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(mContext) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The result is milliseconds per pixel: a ratio of 50 on a density of 2 gives 25
                // ms per pixel, so the scroll takes the same physical time across screen
                // densities.
                return speedRatio / displayMetrics.density;
            }

        };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
