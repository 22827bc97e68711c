/*
 * ButterKnife binder for SubscriptionListActivity. It looks up the list, the index bar and the
 * centre letter view by id and stores them in the activity's fields. unbind clears them again, and
 * may be called only once.
 */
package com.jallaza.im.ui.subscription;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallaza.base.indexbar.widget.IndexBar;
import com.jallaza.im.R;

public class SubscriptionListActivity_ViewBinding implements Unbinder {
  private SubscriptionListActivity target;

  @UiThread
  public SubscriptionListActivity_ViewBinding(SubscriptionListActivity target) {
    // With no root given, it searches the window's decor view, which covers the whole content of
    // the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubscriptionListActivity_ViewBinding(SubscriptionListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has a different type; the
    // string names the field in that error.
    target.vList = Utils.findRequiredViewAsType(source, R.id.list, "field 'vList'", RecyclerView.class);
    target.vIndex = Utils.findRequiredViewAsType(source, R.id.index_bar, "field 'vIndex'", IndexBar.class);
    target.vCenterShow = Utils.findRequiredViewAsType(source, R.id.center_show, "field 'vCenterShow'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscriptionListActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so this binder no longer
    // holds the activity.
    this.target = null;

    target.vList = null;
    target.vIndex = null;
    target.vCenterShow = null;
  }
}
