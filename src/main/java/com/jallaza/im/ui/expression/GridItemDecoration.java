/*
 * Reserves a gap to the right of and below each grid cell and paints the gaps in one colour, so
 * they appear as lines between cells. getItemOffsets sizes the gaps from the adapter position and
 * span count, and onDraw fills the same gaps over each attached child. Both use spanCount and
 * isLastRow, so the space reserved and the space painted agree. Instances come only from Builder,
 * and their values are fixed once built.
 */
package com.jallaza.im.ui.expression;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid lines between the cells of a GridLayoutManager list: horizontalSpan pixels wide between
 * columns, verticalSpan pixels high between rows, and under the last row only when showLastLine.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int mHorizontalSpan;
    private final int mVerticalSpan;
    private final boolean mShowLastLine;
    private final Paint mPaint = new Paint();

    private GridItemDecoration(Builder builder) {
        mHorizontalSpan = builder.horizontalSpan;
        mVerticalSpan = builder.verticalSpan;
        mShowLastLine = builder.showLastLine;
        mPaint.setColor(builder.color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Any other layout manager counts as one column, so every cell is last in its row and gets
        // no right gap.
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    private boolean isLastRow(int position, int count, int spanCount) {
        // This rounds up. With 10 items in 3 columns there are 4 rows, and only position 9 (9 / 3
        // = 3 = rows - 1) is in the last row.
        int rows = (count + spanCount - 1) / spanCount;
        return position / spanCount == rows - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = spanCount(parent);
        int count = state.getItemCount();
        // This is worked out from the position, so it assumes each item spans one column. With
        // spanCount 3, positions 2, 5 and 8 end their rows and get no right gap.
        boolean lastColumn = (position + 1) % spanCount == 0;
        // A view with no adapter position (-1) fails the first test and keeps its bottom gap.
        boolean bottom = position >= 0 && isLastRow(position, count, spanCount) && !mShowLastLine;
        outRect.set(0, 0, lastColumn ? 0 : mHorizontalSpan, bottom ? 0 : mVerticalSpan);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int spanCount = spanCount(parent);
        int count = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position < 0) {
                continue;
            }
            if ((position + 1) % spanCount != 0) {
                // The vertical bar runs past the cell's bottom by mVerticalSpan so that it meets
                // the horizontal line drawn beneath the cell.
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + mHorizontalSpan,
                        child.getBottom() + mVerticalSpan, mPaint);
            }
            if (mShowLastLine || !isLastRow(position, count, spanCount)) {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(),
                        child.getBottom() + mVerticalSpan, mPaint);
            }
        }
    }

    public static class Builder {
        private int horizontalSpan;
        private int verticalSpan;
        private int color;
        private boolean showLastLine;

        public Builder(Context context) {
        }

        public Builder setHorizontalSpan(int horizontalSpan) {
            this.horizontalSpan = horizontalSpan;
            return this;
        }

        public Builder setVerticalSpan(int verticalSpan) {
            this.verticalSpan = verticalSpan;
            return this;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setShowLastLine(boolean showLastLine) {
            this.showLastLine = showLastLine;
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(this);
        }
    }
}
