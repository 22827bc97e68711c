/*
 * Binds two buttons from the activity's view tree into its fields and clears them on unbind. The
 * one-argument constructor searches the window's decor view. Each binding can be unbound only
 * once.
 */
package com.ixvenor.eop.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallaza.oaapp.R;

public class ThunbuGuideActivity_ViewBinding implements Unbinder {
  private ThunbuGuideActivity target;

  @UiThread
  public ThunbuGuideActivity_ViewBinding(ThunbuGuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThunbuGuideActivity_ViewBinding(ThunbuGuideActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a Button. The quoted field name appears in
    // that error.
    target.mBtnOpen = Utils.findRequiredViewAsType(source, R.id.open, "field 'mBtnOpen'", Button.class);
    target.mBtnDownload = Utils.findRequiredViewAsType(source, R.id.download, "field 'mBtnDownload'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThunbuGuideActivity target = this.target;
    // A second unbind finds target already null here and fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnOpen = null;
    target.mBtnDownload = null;
  }
}
