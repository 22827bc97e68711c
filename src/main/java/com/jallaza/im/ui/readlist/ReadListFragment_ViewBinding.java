/*
 * Binds ReadListFragment's LablePage field from the fragment's inflated view and clears it on
 * unbind. unbind drops the fragment reference first, so a second call throws.
 */
package com.jallaza.im.ui.readlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallaza.component.label.LablePage;
import com.jallaza.im.R;

public class ReadListFragment_ViewBinding implements Unbinder {

  private ReadListFragment target;

  @UiThread
  public ReadListFragment_ViewBinding(ReadListFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a LablePage.
    target.mLablePage = Utils.findRequiredViewAsType(source, R.id.lable_page, "field 'mLablePage'", LablePage.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ReadListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLablePage = null;
  }
}
