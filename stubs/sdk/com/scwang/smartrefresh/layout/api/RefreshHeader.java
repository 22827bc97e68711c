/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served by Maven Central).
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/** The part shown above the content while refreshing. */
public interface RefreshHeader {
    View getView();
}
