/*
 * Assigns each view the holder needs by looking it up by id in the inflated source and checking
 * its type. unbind then clears every one of those fields, along with its own link to the holder.
 * The constructor must run on a view that already contains all fifteen ids. unbind may run only
 * once per binding.
 */
package com.jallaza.oaapp.call.present.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallaza.oaapp.call.R;
import com.jallaza.meeting.gmeeting.widget.VariableGridLayout;

public class GroupCallInViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind; a null value marks this binding as already cleared.
   */
  private GroupCallInViewHolder target;

  @UiThread
  public GroupCallInViewHolder_ViewBinding(GroupCallInViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the source or the view is not of the
    // requested class. The quoted field name is used in that error message. The lookups do not
    // depend on each other, so their order does not matter.
    target.groupMinimize = Utils.findRequiredViewAsType(source, R.id.group_minimize, "field 'groupMinimize'", ImageView.class);
    target.groupAddMember = Utils.findRequiredViewAsType(source, R.id.group_add_member, "field 'groupAddMember'", ImageView.class);
    target.members = Utils.findRequiredViewAsType(source, R.id.members, "field 'members'", VariableGridLayout.class);
    target.groupEnd = Utils.findRequiredViewAsType(source, R.id.group_end, "field 'groupEnd'", ImageView.class);
    target.groupSwitchCamera = Utils.findRequiredViewAsType(source, R.id.group_switch_camera, "field 'groupSwitchCamera'", ImageView.class);
    target.groupMute = Utils.findRequiredViewAsType(source, R.id.group_mute, "field 'groupMute'", ImageView.class);
    target.groupMuteText = Utils.findRequiredViewAsType(source, R.id.group_mute_text, "field 'groupMuteText'", TextView.class);
    target.groupMuteWrapper = Utils.findRequiredViewAsType(source, R.id.group_mute_wrapper, "field 'groupMuteWrapper'", LinearLayout.class);
    target.groupSpeaker = Utils.findRequiredViewAsType(source, R.id.group_speaker, "field 'groupSpeaker'", ImageView.class);
    target.groupSpeakerText = Utils.findRequiredViewAsType(source, R.id.group_speaker_text, "field 'groupSpeakerText'", TextView.class);
    target.groupOpenCamera = Utils.findRequiredViewAsType(source, R.id.group_open_camera, "field 'groupOpenCamera'", ImageView.class);
    target.groupOpenCameraText = Utils.findRequiredViewAsType(source, R.id.group_open_camera_text, "field 'groupOpenCameraText'", TextView.class);
    target.groupOpenCameraWrapper = Utils.findRequiredViewAsType(source, R.id.group_open_camera_wrapper, "field 'groupOpenCameraWrapper'", LinearLayout.class);
    target.panel = Utils.findRequiredViewAsType(source, R.id.panel, "field 'panel'", LinearLayout.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
  }

  /**
   * The first call clears the bindings and the second throws IllegalStateException. Callers must
   * therefore unbind exactly once.
   */
  @Override
  @CallSuper
  public void unbind() {
    GroupCallInViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later unbind call fails fast instead of
    // touching the holder again.
    this.target = null;

    // Nulling every field stops the holder from keeping the inflated views reachable after
    // unbinding.
    target.groupMinimize = null;
    target.groupAddMember = null;
    target.members = null;
    target.groupEnd = null;
    target.groupSwitchCamera = null;
    target.groupMute = null;
    target.groupMuteText = null;
    target.groupMuteWrapper = null;
    target.groupSpeaker = null;
    target.groupSpeakerText = null;
    target.groupOpenCamera = null;
    target.groupOpenCameraText = null;
    target.groupOpenCameraWrapper = null;
    target.panel = null;
    target.tip = null;
  }
}
