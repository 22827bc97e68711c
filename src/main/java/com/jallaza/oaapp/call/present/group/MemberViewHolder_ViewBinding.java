/*
 * Fills the three view fields of a MemberViewHolder from the source view and nulls them again in
 * unbind. Each lookup requires the id to exist with the stated type. unbind clears target first,
 * so a second call throws IllegalStateException instead of doing nothing.
 */
package com.jallaza.oaapp.call.present.group;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallaza.oaapp.call.R;

public final class MemberViewHolder_ViewBinding implements Unbinder {
  private MemberViewHolder target;

  @UiThread
  public MemberViewHolder_ViewBinding(MemberViewHolder target, View source) {
    this.target = target;

    target.surface = Utils.findRequiredViewAsType(source, R.id.surface, "field 'surface'", FrameLayout.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    // The speaker field is bound to the speaking id. The quoted string only names the field in the
    // error message if the lookup fails.
    target.speaker = Utils.findRequiredViewAsType(source, R.id.speaking, "field 'speaker'", ImageView.class);
  }

  @Override
  public void unbind() {
    MemberViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surface = null;
    target.avatar = null;
    target.speaker = null;
  }
}
