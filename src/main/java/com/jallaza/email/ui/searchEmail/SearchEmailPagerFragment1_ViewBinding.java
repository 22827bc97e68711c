/*
 * Binds the result list, the refresh layout and the empty-state layout of a
 * `SearchEmailPagerFragment1` onto its fields by resource id. No listeners are attached, so
 * `unbind` only clears the target and its three view fields. A second `unbind` throws.
 */
package com.jallaza.email.ui.searchEmail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallaza.email.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchEmailPagerFragment1_ViewBinding implements Unbinder {
  private SearchEmailPagerFragment1 target;

  @UiThread
  public SearchEmailPagerFragment1_ViewBinding(final SearchEmailPagerFragment1 target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_email_list, "field 'mRecyclerView'", RecyclerView.class);
    target.recommendRefresh = Utils.findRequiredViewAsType(source,
            R.id.search_refresh, "field 'recommendRefresh'", SmartRefreshLayout.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source,
            R.id.search_email_empty, "field 'mEmptyLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    SearchEmailPagerFragment1 target = this.target;
    // A null target means `unbind` already ran; calling it again throws rather than silently
    // succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.recommendRefresh = null;
    target.mEmptyLayout = null;

  }
}
