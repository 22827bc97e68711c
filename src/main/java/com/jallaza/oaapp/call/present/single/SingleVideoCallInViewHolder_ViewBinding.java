/*
 * Fills and clears the annotated fields of SingleVideoCallInViewHolder. The constructor looks up
 * each field's view in the source view by id and casts it to the declared type. unbind clears the
 * target reference and then each field.
 */
package com.jallaza.oaapp.call.present.single;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallaza.oaapp.call.R;

public class SingleVideoCallInViewHolder_ViewBinding implements Unbinder {
  private SingleVideoCallInViewHolder target;

  @UiThread
  public SingleVideoCallInViewHolder_ViewBinding(SingleVideoCallInViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has another type. So a layout that lacks any of these seven views fails when it is
    // bound, not later when a field is used.
    target.startVideoMinimize = Utils.findRequiredViewAsType(source, R.id.start_video_minimize, "field 'startVideoMinimize'", ImageView.class);
    target.switchAudio = Utils.findRequiredViewAsType(source, R.id.switch_audio, "field 'switchAudio'", ImageView.class);
    target.videoHangup = Utils.findRequiredViewAsType(source, R.id.video_hangup, "field 'videoHangup'", ImageView.class);
    target.switchCamera = Utils.findRequiredViewAsType(source, R.id.switch_camera, "field 'switchCamera'", ImageView.class);
    target.videoMain = Utils.findRequiredViewAsType(source, R.id.video_main, "field 'videoMain'", FrameLayout.class);
    target.videoSub = Utils.findRequiredViewAsType(source, R.id.video_sub, "field 'videoSub'", FrameLayout.class);
    target.videoTime = Utils.findRequiredViewAsType(source, R.id.video_time, "field 'videoTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleVideoCallInViewHolder target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the inflated views.
    target.startVideoMinimize = null;
    target.switchAudio = null;
    target.videoHangup = null;
    target.switchCamera = null;
    target.videoMain = null;
    target.videoSub = null;
    target.videoTime = null;
  }
}
