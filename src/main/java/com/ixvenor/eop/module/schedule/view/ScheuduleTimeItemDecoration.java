/*
 * Adds a gap the height of the divider drawable below each item in a RecyclerView, and paints the
 * divider into the gaps between attached children across the parent's padded width.
 */
package com.ixvenor.eop.module.schedule.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ScheuduleTimeItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;

    public ScheuduleTimeItemDecoration(Drawable divider) {
        mDivider = divider;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        RecyclerView.LayoutManager layout = parent.getLayoutManager();

        if (layout == null)
            return;

        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();

        // The last attached child is skipped, so no divider is drawn after it.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int bottom = child.getBottom() + params.bottomMargin;
            // Despite its name, "top" holds the lower edge, so the bounds run from the child's
            // bottom margin down by the intrinsic height.
            int top = bottom + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, bottom, right, top);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // Every item, including the last, gets this bottom offset, so space is reserved even where
        // no divider is painted.
        outRect.bottom = mDivider.getIntrinsicHeight();

    }
}
