package com.briroza.platform.framework.view.tree;

import android.content.Context;

/**
 * Size helper for the org tree rows.
 */
public class ViewHeightBasedOnChildren {
    public ViewHeightBasedOnChildren(Context context) {
    }

    /** dp to whole pixels, rounded. */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
