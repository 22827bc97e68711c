package com.briroza.platform.calendar.calendar.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.briroza.platform.calendar.calendar.Const;

/**
 * The pager of month pages; it starts at CURRENT_DAY_INDEX, the page of the adapter's seed date.
 */
public class MonthPager extends ViewPager {

    public static int CURRENT_DAY_INDEX = Const.CURRENT_PAGER_INDEX;

    private int viewHeight;

    public MonthPager(Context context) {
        super(context);
    }

    public MonthPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Height of the pager in pixels. */
    public void setViewheight(int viewHeight) {
        this.viewHeight = viewHeight;
        requestLayout();
    }

    /** Moves offset months from the page shown (-1 the month before, 1 the month after). */
    public void selectOtherMonth(int offset) {
        setCurrentItem(getCurrentItem() + offset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (viewHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
