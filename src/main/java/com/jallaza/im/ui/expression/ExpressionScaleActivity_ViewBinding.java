/*
 * Looks up an ExpressionScaleActivity's image and top bar views in a view tree and stores them on
 * the activity. unbind later sets both back to null, and the binding holds its target until then.
 */
package com.jallaza.im.ui.expression;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallaza.im.R;

public class ExpressionScaleActivity_ViewBinding implements Unbinder {

  private ExpressionScaleActivity target;

  @UiThread
  public ExpressionScaleActivity_ViewBinding(ExpressionScaleActivity target) {
    // Without a source view, the lookups run against the activity window's decor view, so the
    // content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExpressionScaleActivity_ViewBinding(ExpressionScaleActivity target, View source) {
    this.target = target;

    // Butter Knife throws when the id is missing from source or names another view type, and puts
    // the quoted field name in the error.
    target.image = Utils
            .findRequiredViewAsType(source, R.id.expression_scale_image, "field 'image'", ImageView.class);
    target.topBar = Utils
            .findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpressionScaleActivity target = this.target;
    if (target == null) {
      // A second unbind is rejected here because target was nulled by the first.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.image = null;
    target.topBar = null;
  }
}
