/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served by Maven Central).
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/** The part shown below the content while loading more. */
public interface RefreshFooter {
    View getView();

    /** Shows that there is nothing more to load. */
    boolean setNoMoreData(boolean noMoreData);
}
