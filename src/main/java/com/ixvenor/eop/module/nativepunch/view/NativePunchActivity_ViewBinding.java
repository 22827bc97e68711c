/*
 * Binds the punch activity's view fields and clears them again. Each constructor looks up the
 * thirteen views by id under a root view and assigns them with a type check. unbind sets every
 * field back to null and may only run once per binding.
 */
package com.ixvenor.eop.module.nativepunch.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallaza.component.empty.EmptyView;
import com.jallaza.oaapp.R;
import com.briroza.platform.framework.view.ClockTime;

public class NativePunchActivity_ViewBinding implements Unbinder {
  private NativePunchActivity target;

  @UiThread
  public NativePunchActivity_ViewBinding(NativePunchActivity target) {
    // Uses the window's decor view as the search root, so it must run after setContentView has
    // inflated the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NativePunchActivity_ViewBinding(NativePunchActivity target, View source) {
    this.target = target;

    // The lookup fails with an exception that names the field when an id is missing from the
    // layout or its view has a different type.
    target.punchNoticeImg = Utils.findRequiredViewAsType(source, R.id.punch_notice_img, "field 'punchNoticeImg'", ImageView.class);
    target.punchNoticeTv = Utils.findRequiredViewAsType(source, R.id.punch_notice_tv, "field 'punchNoticeTv'", TextView.class);
    target.punchNoticeLl = Utils.findRequiredViewAsType(source, R.id.punch_notice_ll, "field 'punchNoticeLl'", LinearLayout.class);
    target.punchClickBt = Utils.findRequiredViewAsType(source, R.id.punch_click_bt, "field 'punchClickBt'", TextView.class);
    target.punchClickTime = Utils.findRequiredViewAsType(source, R.id.punch_click_time, "field 'punchClickTime'", ClockTime.class);
    target.punchClickRl = Utils.findRequiredViewAsType(source, R.id.punch_click_rl, "field 'punchClickRl'", LinearLayout.class);
    target.punchRecordingTv = Utils.findRequiredViewAsType(source, R.id.punch_recording_tv, "field 'punchRecordingTv'", TextView.class);
    target.punchRecordingList = Utils.findRequiredViewAsType(source, R.id.punch_recording_list, "field 'punchRecordingList'", RecyclerView.class);
    target.punchRecordings = Utils.findRequiredViewAsType(source, R.id.punch_recordings, "field 'punchRecordings'", LinearLayout.class);
    target.punchBg = Utils.findRequiredViewAsType(source, R.id.punch_bg, "field 'punchBg'", RelativeLayout.class);
    target.punchEmpty = Utils.findRequiredViewAsType(source, R.id.punch_empty, "field 'punchEmpty'", EmptyView.class);
    target.punchImgLoading = Utils.findRequiredViewAsType(source, R.id.punch_img_loading, "field 'punchImgLoading'", ImageView.class);
    target.punchBackgroud = Utils.findRequiredViewAsType(source, R.id.punch_backgroud, "field 'punchBackgroud'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NativePunchActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views, and any later access
    // through them sees null.
    target.punchNoticeImg = null;
    target.punchNoticeTv = null;
    target.punchNoticeLl = null;
    target.punchClickBt = null;
    target.punchClickTime = null;
    target.punchClickRl = null;
    target.punchRecordingTv = null;
    target.punchRecordingList = null;
    target.punchRecordings = null;
    target.punchBg = null;
    target.punchEmpty = null;
    target.punchImgLoading = null;
    target.punchBackgroud = null;
  }
}
