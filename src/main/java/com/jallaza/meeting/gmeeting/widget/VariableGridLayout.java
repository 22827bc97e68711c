/*
 * Lays out up to six children as equal square cells, centred vertically in a square area whose
 * side is the available width. onMeasure gives every child the same square size from getChildWith.
 * onLayout picks the number of columns from the child count (1 for one child, 2 for two to four, 3
 * for five or six), sets ITEM_SPACE, then places the cells. ITEM_SPACE is shared state that only
 * onLayout writes, so onMeasure uses whatever value the last layout pass left, which starts at 1.
 */
package com.jallaza.meeting.gmeeting.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class VariableGridLayout extends ViewGroup {
    /**
     * Gap in pixels around cells: 0 for a single child, 1 otherwise.
     */
    private int ITEM_SPACE = 1;

    public VariableGridLayout(Context context) {
        super(context);
    }

    public VariableGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VariableGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        // The same spec is used for width and height, so every child is an exact square.
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(getChildWith(measureWidth), MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.measure(childWidthMeasureSpec, childWidthMeasureSpec);
        }
        // Both dimensions come from the width, so the group itself is measured as a square.
        setMeasuredDimension( getDefaultSize(measureWidth, widthMeasureSpec) ,  getDefaultSize(measureWidth, widthMeasureSpec));
    }

    /**
     * Example: width 300 with three children gives 150 - 2 = 148; one child gets the full 300.
     */
    private int getChildWith(int with) {
        int count = getChildCount();
        int childWith = 0;
        switch (count){
            case 4:
            case 2:
            case 3:
                childWith = (with/2) - (ITEM_SPACE*2);
                break;
            case 1:
                childWith = with;
                break;
            case 5:
            case 6:
            default:
                childWith = (with/3) - (ITEM_SPACE*2);
                break;
        }
        return childWith;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        // Counts of 0 or above 6 match no case, so nothing is placed.
        switch (count){
            case 4:
            case 2:
            case 3:
                ITEM_SPACE = 1;
                onLayoutVariableChild(l, t, r, b, 2);
                break;
            case 1:
                ITEM_SPACE = 0;
                onLayoutVariableChild(l, t, r, b, 1);
                break;
            case 5:
            case 6:
                ITEM_SPACE = 1;
                onLayoutVariableChild(l, t, r, b, 3);
                break;
        }
    }

    private void onLayoutVariableChild(int l, int t, int r, int b, int rowNums) {
        //整体垂直居中
        r -= l; b -= t; l = 0; t = 0;
        // rowNums is the number of cells per row; for example, width 300 with 2 per row gives 150.
        int itemWith = (r - l)/rowNums;
        int baseTop ;
        int mTop ;
        int mBottom ;
        int mLeft ;
        int mRight ;
        int childCount = getChildCount();
        // Centring assumes height equals width, as onMeasure sets. For width 300 with two
        // children: 150 - 75 = 75; with four children: 150 - 150 = 0.
        if(childCount <= 2){
            //只有一行
            baseTop = t + (r-l)/2 - itemWith/2;
        }else {
            //共两行
            baseTop = t + (r-l)/2 - itemWith;
        }
        for(int i=0; i< childCount; i++){
            // With at most six children and two or three per row, row is only ever 0 or 1.
            int row = i / rowNums;
            if (row == 0) {
                mTop = baseTop + ITEM_SPACE;
                mBottom = baseTop + itemWith - ITEM_SPACE;
                mLeft = l + i* itemWith + ITEM_SPACE;
                mRight = mLeft + itemWith - ITEM_SPACE;

            } else {
                // Example: width 300 with four children, child 3 gets left 151, top 151, right
                // 300, bottom 300.
                mTop = baseTop + itemWith + ITEM_SPACE;
                mBottom = mTop + itemWith - ITEM_SPACE;
                mLeft = l + i%rowNums* itemWith + ITEM_SPACE;
                mRight = mLeft + itemWith - ITEM_SPACE;
            }
            View child = getChildAt(i);
            child.layout(mLeft, mTop, mRight, mBottom);
        }
    }

    @Override
    public void addView(View child) {
        // Children past the sixth are dropped silently; the limit applies to calls of this
        // one-argument form.
        if (getChildCount() < 6) {
            super.addView(child);
        }
    }
}
