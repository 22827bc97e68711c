/*
 * ButterKnife binding for EmptyChatView, reached through ButterKnife.bind. The constructor looks
 * up empty_chat_tv in the inflated view and stores it in mEmptyTv, and unbind clears that field
 * again.
 */
package com.jallaza.component.empty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallaza.lib_uicomponent.R;

public class EmptyChatView_ViewBinding implements Unbinder {
  private EmptyChatView target;

  @UiThread
  public EmptyChatView_ViewBinding(EmptyChatView target, View source) {
    this.target = target;

    target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.empty_chat_tv, "field 'mEmptyTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmptyChatView target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyTv = null;
  }
}
