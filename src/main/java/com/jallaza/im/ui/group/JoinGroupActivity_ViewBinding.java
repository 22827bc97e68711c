/*
 * Looks up JoinGroupActivity's name, count and join button in its layout, stores them in its
 * fields and clears them again on unbind. Each lookup is required, so a missing id or a wrong view
 * type fails at bind time, naming the field.
 */
package com.jallaza.im.ui.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallaza.im.R;

public class JoinGroupActivity_ViewBinding implements Unbinder {
  private JoinGroupActivity target;

  @UiThread
  public JoinGroupActivity_ViewBinding(JoinGroupActivity target) {
    // The activity's window decor view is the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JoinGroupActivity_ViewBinding(JoinGroupActivity target, View source) {
    this.target = target;

    target.mJoinName = Utils.findRequiredViewAsType(source, R.id.join_name, "field 'mJoinName'", TextView.class);
    target.mJoinCount = Utils.findRequiredViewAsType(source, R.id.join_count, "field 'mJoinCount'", TextView.class);
    target.mJoinJoin = Utils.findRequiredViewAsType(source, R.id.join_join, "field 'mJoinJoin'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JoinGroupActivity target = this.target;
    // A second unbind throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mJoinName = null;
    target.mJoinCount = null;
    target.mJoinJoin = null;
  }
}
