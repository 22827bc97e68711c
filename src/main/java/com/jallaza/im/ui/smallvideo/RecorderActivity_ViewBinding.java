/*
 * ButterKnife view binder that fills the activity's view fields from the content hierarchy and
 * clears them again on unbind. The single-argument constructor searches the window's decor view,
 * so it must run after setContentView. Each lookup uses findRequiredViewAsType, which throws if an
 * id is missing or has the wrong type, so the layout must contain all ten views. unbind may run
 * only once, because the target is nulled and a second call throws IllegalStateException.
 */
package com.jallaza.im.ui.smallvideo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallaza.im.R;
import com.jallaza.im.view.RecordedButton;
import com.google.android.cameraview.CameraView;
import com.briroza.platform.framework.widget.video.GeelyVideoView;

public class RecorderActivity_ViewBinding implements Unbinder {
  private RecorderActivity target;

  @UiThread
  public RecorderActivity_ViewBinding(RecorderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecorderActivity_ViewBinding(RecorderActivity target, View source) {
    this.target = target;

    // Fields are assigned directly, so they must stay non-private in RecorderActivity.
    target.camera = Utils.findRequiredViewAsType(source, R.id.camera, "field 'camera'", CameraView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.rbStart = Utils.findRequiredViewAsType(source, R.id.rb_start, "field 'rbStart'", RecordedButton.class);
    target.ivCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    target.ivNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'ivNext'", ImageView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.ivSwitchCamera = Utils.findRequiredViewAsType(source, R.id.iv_switch_camera, "field 'ivSwitchCamera'", ImageView.class);
    target.ivPrePicture = Utils.findRequiredViewAsType(source, R.id.iv_pre_picture, "field 'ivPrePicture'", ImageView.class);
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", GeelyVideoView.class);
    target.ivToEdit = Utils.findRequiredViewAsType(source, R.id.iv_to_edit, "field 'ivToEdit'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecorderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.camera = null;
    target.ivBack = null;
    target.rbStart = null;
    target.ivCancel = null;
    target.ivNext = null;
    target.tvTip = null;
    target.ivSwitchCamera = null;
    target.ivPrePicture = null;
    target.videoPlayer = null;
    target.ivToEdit = null;
  }
}
