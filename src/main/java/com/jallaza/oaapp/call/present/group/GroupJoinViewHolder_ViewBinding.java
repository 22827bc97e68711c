/*
 * Used by ButterKnife.bind for GroupJoinViewHolder. The constructor looks up each bound id in the
 * source view, casts it to the field's type and stores it, and unbind sets those fields back to
 * null. findRequiredViewAsType fails when an id is missing or has the wrong type, and names the
 * field in its message. The holder's root view field is not touched here.
 */
package com.jallaza.oaapp.call.present.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallaza.oaapp.call.R;

public class GroupJoinViewHolder_ViewBinding implements Unbinder {
  private GroupJoinViewHolder target;

  @UiThread
  public GroupJoinViewHolder_ViewBinding(GroupJoinViewHolder target, View source) {
    this.target = target;

    target.joinMemberTip = Utils.findRequiredViewAsType(source, R.id.join_member_tip, "field 'joinMemberTip'", TextView.class);
    target.groupTip = Utils.findRequiredViewAsType(source, R.id.group_tip, "field 'groupTip'", TextView.class);
    target.groupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupName'", TextView.class);
    target.groupAvatar = Utils.findRequiredViewAsType(source, R.id.group_avatar, "field 'groupAvatar'", ImageView.class);
    target.joinMembers = Utils.findRequiredViewAsType(source, R.id.join_members, "field 'joinMembers'", RecyclerView.class);
    target.groupRefuse = Utils.findRequiredViewAsType(source, R.id.group_refuse, "field 'groupRefuse'", ImageView.class);
    target.groupAccept = Utils.findRequiredViewAsType(source, R.id.group_accept, "field 'groupAccept'", ImageView.class);
    target.panelAccept = Utils.findRequiredViewAsType(source, R.id.panel_accept, "field 'panelAccept'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupJoinViewHolder target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of silently
    // succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the unbound views.
    target.joinMemberTip = null;
    target.groupTip = null;
    target.groupName = null;
    target.groupAvatar = null;
    target.joinMembers = null;
    target.groupRefuse = null;
    target.groupAccept = null;
    target.panelAccept = null;
  }
}
