/*
 * Lays out the mail list like a standard LinearLayoutManager, except that an
 * IndexOutOfBoundsException thrown while laying out children is logged instead of crashing the
 * app.
 */
package com.jallaza.email.ui.maillist.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.briroza.platform.framework.utils.XLog;

public class WrapcontentLinearLayoutManager extends LinearLayoutManager {
    public WrapcontentLinearLayoutManager(Context context) {
        super(context);
    }

    public WrapcontentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public WrapcontentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            XLog.e(e);
        }
    }
}
