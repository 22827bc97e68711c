/*
 * Finds DownLoadFragment's mDownLoadImg in a source view and stores it on the fragment. unbind
 * clears it and throws if it is called a second time.
 */
package com.jallaza.im.ui.forward;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallaza.im.R;

public class DownLoadFragment_ViewBinding implements Unbinder {
  private DownLoadFragment target;

  @UiThread
  public DownLoadFragment_ViewBinding(DownLoadFragment target, View source) {
    this.target = target;

    // Throws when R.id.down_load is missing from source or is not an ImageView, and names the
    // field in the message.
    target.mDownLoadImg = Utils.findRequiredViewAsType(source, R.id.down_load, "field 'mDownLoadImg'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    DownLoadFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDownLoadImg = null;
  }
}
