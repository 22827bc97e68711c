package com.briroza.platform.framework.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.briroza.platform.framework.utils.ScreenUtils;

/**
 * A grid that grows with its rows up to a third of the screen height, then scrolls.
 */
public class MaxHeightLayoutManager extends GridLayoutManager {
    private final int mMaxHeight;

    public MaxHeightLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        mMaxHeight = ScreenUtils.getScreenHeight(context) / 3;
    }

    /** The height asked for is at most mMaxHeight, unless the parent fixes it exactly. */
    @Override
    public void setMeasuredDimension(Rect childrenBounds, int wSpec, int hSpec) {
        int mode = View.MeasureSpec.getMode(hSpec);
        if (mode != View.MeasureSpec.EXACTLY) {
            int size = View.MeasureSpec.getSize(hSpec);
            int max = mode == View.MeasureSpec.AT_MOST ? Math.min(size, mMaxHeight) : mMaxHeight;
            hSpec = View.MeasureSpec.makeMeasureSpec(max, View.MeasureSpec.AT_MOST);
        }
        super.setMeasuredDimension(childrenBounds, wSpec, hSpec);
    }
}
