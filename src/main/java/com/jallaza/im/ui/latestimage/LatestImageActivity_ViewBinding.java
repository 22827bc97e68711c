/*
 * Connects LatestImageActivity's three annotated view fields to views in its layout and releases
 * them again. Construction looks up each id under a root view and writes the typed result into the
 * activity's field. unbind drops the activity reference and nulls those fields, and it can run
 * only once.
 */
package com.jallaza.im.ui.latestimage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallaza.im.R;
import com.github.chrisbanes.photoview.PhotoView;

public class LatestImageActivity_ViewBinding implements Unbinder {

  private LatestImageActivity target;

  @UiThread
  public LatestImageActivity_ViewBinding(LatestImageActivity target) {
    // Searches from the window's decor view, which holds the content set by setContentView, so
    // this must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LatestImageActivity_ViewBinding(LatestImageActivity target, View source) {
    this.target = target;

    // A missing id or a wrong view type makes this throw instead of leaving the field null.
    target.photoView = Utils
            .findRequiredViewAsType(source, R.id.photoView, "field 'photoView'", PhotoView.class);
    target.ibOrigin = Utils
            .findRequiredViewAsType(source, R.id.ib_original, "field 'ibOrigin'", ImageButton.class);
    target.ibOriginLayout = Utils
            .findRequiredViewAsType(source, R.id.picker_image_preview_orignal_layout, "field 'ibOriginLayout'",
                    LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LatestImageActivity target = this.target;
    if (target == null) {
      // The reference is cleared on the first call, so a second unbind ends here.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.photoView = null;
    target.ibOrigin = null;
    target.ibOriginLayout = null;
  }
}
