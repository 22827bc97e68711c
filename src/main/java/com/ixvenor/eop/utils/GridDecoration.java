/*
 * Adds vertical gaps between the columns of a RecyclerView laid out by a GridLayoutManager,
 * optionally painting them in a solid colour. getItemOffsets reserves centerWidth pixels to the
 * right of each item except the last in its row. onDrawOver fills that same strip after the items
 * are drawn, using the same column test. Both tests use adapter positions and assume each item
 * takes one span.
 */
package com.ixvenor.eop.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.briroza.platform.framework.utils.ScreenUtils;
import com.briroza.platform.framework.utils.XLog;

public class GridDecoration
        extends RecyclerView.ItemDecoration {
    private static final String TAG = "GridDecoration";
    /**
     * Gap width in pixels, converted from the dp size given to the constructor.
     */
    private int centerWidth;
    protected Drawable mDivider;

    /**
     * 用dividerSize作为分割线的宽度，color作为分隔符的颜色
     *
     * @param context     上下文环境
     * @param dividerSize 分隔符的大小
     * @param color       分隔颜色
     */
    public GridDecoration(Context context, int dividerSize, int color) {
        // 分隔线的尺寸
        this.centerWidth = ScreenUtils.dp2px(context, dividerSize);

        // Colour 0 leaves mDivider null, so gaps are still reserved but nothing is painted in
        // them.
        if (color != 0) { //如果颜色存在的话，生成纯色
            mDivider = new ColorDrawable(color);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // The cast fails unless the list uses a GridLayoutManager.
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();

        int itemPosition = parent.getChildAdapterPosition(view);
        int spanCount = layoutManager.getSpanCount();

        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();


        // Every item except the last column of a row gets a right offset, matching drawVertical.
        if ((itemPosition + 1) % spanCount != 0) {
            outRect.right = centerWidth;//设置右边偏移
        } else {
            // With spanCount 3, positions 0 and 1 get the gap, while position 2 gives (2+1)%3 == 0
            // and gets none, so rows end flush.
            outRect.right = 0;
        }
        outRect.left = 0; //设置左边偏移
        outRect.top = 0;//设置上方偏移
        outRect.bottom = 0;//设置下方偏移的位

        XLog.d(TAG, "right==" + outRect.right);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Drawing over the children keeps the strip visible on top of any item backgrounds.
        drawVertical(c, parent);
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        if (mDivider == null) {
            return;
        }
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            int position = parent.getChildViewHolder(child).getAdapterPosition();
            if ((position + 1) % layoutManager.getSpanCount() == 0) {// 每行最后一列不绘制右侧分隔线

                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip spans the child's full height including its vertical margins and starts
            // just past its right margin, matching the offset width.
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            final int left = child.getRight() + params.rightMargin;
            final int right = left + centerWidth;
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }

    }
}
