/*
 * Looks up QuickStartActivity's three view fields by id and releases them on unbind. The
 * one-argument constructor searches the window's decor view, and each lookup fails with the quoted
 * field name when the view is missing or has another type. unbind nulls the fields and the target.
 */
package com.ixvenor.eop.module.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallaza.oaapp.R;

public class QuickStartActivity_ViewBinding implements Unbinder {
  private QuickStartActivity target;

  @UiThread
  public QuickStartActivity_ViewBinding(QuickStartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuickStartActivity_ViewBinding(QuickStartActivity target, View source) {
    this.target = target;

    target.addLl = Utils.findRequiredViewAsType(source, R.id.add_ll, "field 'addLl'", LinearLayout.class);
    target.addCancle = Utils.findRequiredViewAsType(source, com.jallaza.im.R.id.add_cancle, "field 'addCancle'", ImageView.class);
    target.addRl = Utils.findRequiredViewAsType(source, R.id.add_rl, "field 'addRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuickStartActivity target = this.target;
    // Because target is nulled right after this check, a second unbind throws here instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addLl = null;
    target.addCancle = null;
    target.addRl = null;
  }
}
