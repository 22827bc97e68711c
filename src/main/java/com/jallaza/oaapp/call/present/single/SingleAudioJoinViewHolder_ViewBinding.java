/*
 * Fills the five view fields of SingleAudioJoinViewHolder from the source view and nulls them in
 * unbind. unbind is @CallSuper, so overriding subclasses must call it. A second unbind throws
 * IllegalStateException, because target is already null.
 */
package com.jallaza.oaapp.call.present.single;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallaza.oaapp.call.R;

public class SingleAudioJoinViewHolder_ViewBinding implements Unbinder {
  private SingleAudioJoinViewHolder target;

  @UiThread
  public SingleAudioJoinViewHolder_ViewBinding(SingleAudioJoinViewHolder target, View source) {
    this.target = target;

    // The three start_audio ids are the same ones the call-in and start holders bind. A missing id
    // or wrong view type throws with the quoted field name.
    target.startAudioMinimize = Utils.findRequiredViewAsType(source, R.id.start_audio_minimize, "field 'startAudioMinimize'", ImageView.class);
    target.startAudioName = Utils.findRequiredViewAsType(source, R.id.start_audio_name, "field 'startAudioName'", TextView.class);
    target.startAudioAvatar = Utils.findRequiredViewAsType(source, R.id.start_audio_avatar, "field 'startAudioAvatar'", ImageView.class);
    target.audioRefuse = Utils.findRequiredViewAsType(source, R.id.audio_refuse, "field 'audioRefuse'", ImageView.class);
    target.audioAccept = Utils.findRequiredViewAsType(source, R.id.audio_accept, "field 'audioAccept'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleAudioJoinViewHolder target = this.target;
    // A null target means unbind has already run, so the bindings are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startAudioMinimize = null;
    target.startAudioName = null;
    target.startAudioAvatar = null;
    target.audioRefuse = null;
    target.audioAccept = null;
  }
}
