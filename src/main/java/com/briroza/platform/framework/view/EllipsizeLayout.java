/*
 * A horizontal LinearLayout that narrows its one ellipsizing TextView so the children fit an exact
 * width. onMeasure measures each visible child and sums their widths plus horizontal margins. It
 * then caps that TextView's max width by the overflow and runs the normal LinearLayout
 * measurement. It gives up if there are two ellipsizing TextViews, a weighted child, or none.
 */
package com.briroza.platform.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EllipsizeLayout extends LinearLayout {

    public EllipsizeLayout(Context context) {
        this(context, null);
    }

    public EllipsizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The overflow sum needs a fixed width to compare against, so vertical layouts and
        // non-exact widths are measured as usual.
        if (getOrientation() == VERTICAL
                || MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int childCount = getChildCount();

        TextView child;
        TextView lastChild = null;

        boolean hasNoEllipsize = false;
        int measuredChildWidth = 0;

        // Once the layout gives up, the loop stops, so later children are left to the final super
        // measure.
        for (int i = 0; i < childCount && !hasNoEllipsize; i++) {
            View v = getChildAt(i);
            if (v != null && v.getVisibility() != GONE) {
                if (v instanceof TextView) {
                    child = (TextView) v;
                    // textView with an ellipsize
                    if (child.getEllipsize() != null) {
                        if (lastChild == null) {
                            // This clears any cap from an earlier pass, so the view is measured at
                            // its natural width this time.
                            child.setMaxWidth(Integer.MAX_VALUE);
                            lastChild = child;
                        } else {
                            // we found a second textView with an ellipsize
                            // our job is totally useless, we cancel
                            hasNoEllipsize = true;
                        }
                    }
                }

                LayoutParams lp = (LayoutParams) v.getLayoutParams();
                // LinearLayout spreads spare space over weighted children, so a plain sum of their
                // widths says nothing.
                hasNoEllipsize |= lp.weight > 0;
                measureChildWithMargins(v, widthMeasureSpec, 0, heightMeasureSpec, 0);
                measuredChildWidth += v.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
        }

        hasNoEllipsize |= lastChild == null || measuredChildWidth == 0;

        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);

        if (!hasNoEllipsize && measuredChildWidth > measuredWidth) {
            int dif = measuredChildWidth - measuredWidth;
            // With a width of 300, children summing to 360 and the text view at 200, dif is 60 and
            // the max width becomes 140. If the overflow is larger than the text view itself, it
            // is clamped to 0.
            int w = lastChild.getMeasuredWidth() - dif;
            lastChild.setMaxWidth(w < 0 ? 0 : w);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
