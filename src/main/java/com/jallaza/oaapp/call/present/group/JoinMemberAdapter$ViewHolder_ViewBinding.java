/*
 * Binds the avatar ImageView of a JoinMemberAdapter row to its holder and nulls it in unbind.
 * Because unbind clears target first, a second call throws IllegalStateException.
 */
package com.jallaza.oaapp.call.present.group;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallaza.oaapp.call.R;

public final class JoinMemberAdapter$ViewHolder_ViewBinding implements Unbinder {
  private JoinMemberAdapter.ViewHolder target;

  @UiThread
  public JoinMemberAdapter$ViewHolder_ViewBinding(JoinMemberAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws if the source view has no avatar id or that view is not an ImageView.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
  }

  @Override
  public void unbind() {
    JoinMemberAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
  }
}
