/*
 * Looks up the splash cover image and skip button in the activity layout and assigns them to
 * Splash2Activity's fields. No click listeners are attached here because Splash2Activity sets them
 * in code. unbind nulls both fields, and a second call throws.
 */
package com.ixvenor.eop.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallaza.oaapp.R;

public class Splash2Activity_ViewBinding implements Unbinder {
  private Splash2Activity target;

  @UiThread
  public Splash2Activity_ViewBinding(Splash2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Splash2Activity_ViewBinding(Splash2Activity target, View source) {
    this.target = target;

    target.vCover = Utils.findRequiredViewAsType(source, R.id.splash, "field 'vCover'", ImageView.class);
    target.vSkip = Utils.findRequiredViewAsType(source, R.id.skip, "field 'vSkip'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Splash2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vCover = null;
    target.vSkip = null;
  }
}
