/*
 * Fills the fragment's recycler view, refresh layout and empty layout from the source view by id,
 * and unbind sets those fields back to null.
 */
package com.jallaza.im.ui.readlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallaza.im.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ReadViewPagerFragment_ViewBinding implements Unbinder {
  private ReadViewPagerFragment target;

  @UiThread
  public ReadViewPagerFragment_ViewBinding(ReadViewPagerFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.vp_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.vp_swipe_layout, "field 'mSwipeLayout'", SmartRefreshLayout.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ReadViewPagerFragment target = this.target;
    // A second unbind throws rather than silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The fragment reference is dropped before its fields are cleared, so the binding keeps no
    // hold on the fragment afterwards.
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeLayout = null;
    target.mEmptyLayout = null;
  }
}
