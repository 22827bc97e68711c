/*
 * ButterKnife binder for a row holder of SubscriptionListAdapter. It fills the avatar image and
 * name text fields from the row view, and unbind nulls them, allowing only one unbind.
 */
package com.jallaza.im.ui.subscription;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallaza.im.R;

public class SubscriptionListAdapter$Holder_ViewBinding implements Unbinder {
  private SubscriptionListAdapter.Holder target;

  @UiThread
  public SubscriptionListAdapter$Holder_ViewBinding(SubscriptionListAdapter.Holder target,
      View source) {
    this.target = target;

    // Throws if the row layout lacks either id or the view type does not match.
    target.vAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'vAvatar'", ImageView.class);
    target.vName = Utils.findRequiredViewAsType(source, R.id.name, "field 'vName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscriptionListAdapter.Holder target = this.target;
    // Throws on a repeated unbind because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vAvatar = null;
    target.vName = null;
  }
}
