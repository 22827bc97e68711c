/*
 * Assigns all nine view fields of SingleAudioCallInViewHolder from the source view and nulls every
 * one of them in unbind. The class is not final and unbind carries @CallSuper, so a subclass that
 * overrides unbind has to call this version to clear these fields.
 */
package com.jallaza.oaapp.call.present.single;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallaza.oaapp.call.R;

public class SingleAudioCallInViewHolder_ViewBinding implements Unbinder {
  private SingleAudioCallInViewHolder target;

  @UiThread
  public SingleAudioCallInViewHolder_ViewBinding(SingleAudioCallInViewHolder target, View source) {
    this.target = target;

    // Each findRequiredViewAsType throws if the id is missing from the source or the view has a
    // different type. The quoted field name appears in that exception's message.
    target.startAudioMinimize = Utils.findRequiredViewAsType(source, R.id.start_audio_minimize, "field 'startAudioMinimize'", ImageView.class);
    target.startAudioName = Utils.findRequiredViewAsType(source, R.id.start_audio_name, "field 'startAudioName'", TextView.class);
    target.startAudioAvatar = Utils.findRequiredViewAsType(source, R.id.start_audio_avatar, "field 'startAudioAvatar'", ImageView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.audioMuteWrapper = Utils.findRequiredViewAsType(source, R.id.audio_mute_wrapper, "field 'audioMuteWrapper'", LinearLayout.class);
    target.audioHangup = Utils.findRequiredViewAsType(source, R.id.audio_hangup, "field 'audioHangup'", ImageView.class);
    target.audioSpeakerWrapper = Utils.findRequiredViewAsType(source, R.id.audio_speaker_wrapper, "field 'audioSpeakerWrapper'", LinearLayout.class);
    target.audioMute = Utils.findRequiredViewAsType(source, R.id.audio_mute, "field 'audioMute'", ImageView.class);
    target.audioSpeaker = Utils.findRequiredViewAsType(source, R.id.audio_speaker, "field 'audioSpeaker'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleAudioCallInViewHolder target = this.target;
    // target is read and nulled before the fields are cleared, which makes a repeated unbind fail
    // loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the views, so after unbind the holder
    // no longer keeps the inflated layout reachable.
    target.startAudioMinimize = null;
    target.startAudioName = null;
    target.startAudioAvatar = null;
    target.time = null;
    target.audioMuteWrapper = null;
    target.audioHangup = null;
    target.audioSpeakerWrapper = null;
    target.audioMute = null;
    target.audioSpeaker = null;
  }
}
