/*
 * Binds the fragment's RecyclerView and refresh layout fields from its inflated view, and sets
 * them back to null on unbind.
 */
package com.ixvenor.eop.module.fieldpunch.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallaza.oaapp.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FieldPunchHistoryFragment_ViewBinding implements Unbinder {
  private FieldPunchHistoryFragment target;

  @UiThread
  public FieldPunchHistoryFragment_ViewBinding(FieldPunchHistoryFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and names the field in
    // the message.
    target.punchHistoryRy = Utils.findRequiredViewAsType(source, R.id.punch_history_ry, "field 'punchHistoryRy'", RecyclerView.class);
    target.punchHistoryRefresh = Utils.findRequiredViewAsType(source, R.id.punch_history_refresh, "field 'punchHistoryRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FieldPunchHistoryFragment target = this.target;
    // Unbind works only once; a second call throws because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.punchHistoryRy = null;
    target.punchHistoryRefresh = null;
  }
}
