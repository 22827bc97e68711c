package com.jallaza.oaapp.call.present.single;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallaza.oaapp.call.R;

public class SingleAudioStartViewHolder_ViewBinding implements Unbinder {
  private SingleAudioStartViewHolder target;

  @UiThread
  public SingleAudioStartViewHolder_ViewBinding(SingleAudioStartViewHolder target, View source) {
    this.target = target;

    target.startAudioMinimize = Utils.findRequiredViewAsType(source, R.id.start_audio_minimize, "field 'startAudioMinimize'", ImageView.class);
    target.startAudioName = Utils.findRequiredViewAsType(source, R.id.start_audio_name, "field 'startAudioName'", TextView.class);
    target.startAudioAvatar = Utils.findRequiredViewAsType(source, R.id.start_audio_avatar, "field 'startAudioAvatar'", ImageView.class);
    // A missing id or a view of the wrong type throws here, with the quoted field name in the
    // message.
    target.audioCancel = Utils.findRequiredViewAsType(source, R.id.audio_cancel, "field 'audioCancel'", ImageView.class);
    target.startAudioTip = Utils.findRequiredViewAsType(source, R.id.start_audio_tip, "field 'startAudioTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleAudioStartViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes unbind usable only once, and every later call throws.
    this.target = null;

    target.startAudioMinimize = null;
    target.startAudioName = null;
    target.startAudioAvatar = null;
    target.audioCancel = null;
    target.startAudioTip = null;
  }
}
