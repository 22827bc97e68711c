/*
 * Binds ExpressionManagerActivity's annotated view fields and its onClick handler to views found
 * under a root view, and releases them on unbind. Both buttons get debounced click listeners that
 * call target.onClick. Both button views are kept so unbind can detach those listeners.
 */
package com.jallaza.im.ui.expression;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallaza.im.R;

public class ExpressionManagerActivity_ViewBinding implements Unbinder {
  private ExpressionManagerActivity target;

  private View view7f0c02af;

  private View view7f0c00dc;

  @UiThread
  public ExpressionManagerActivity_ViewBinding(ExpressionManagerActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set, as
    // onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExpressionManagerActivity_ViewBinding(final ExpressionManagerActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the field if the view is missing or of the
    // wrong type.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", ConstraintLayout.class);
    target.opPanel = Utils.findRequiredViewAsType(source, R.id.op_panel, "field 'opPanel'", FrameLayout.class);
    target.cv = Utils.findRequiredViewAsType(source, R.id.cv, "field 'cv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.move_forward, "field 'moveForward' and method 'onClick'");
    target.moveForward = Utils.castView(view, R.id.move_forward, "field 'moveForward'", Button.class);
    view7f0c02af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "field 'delete' and method 'onClick'");
    target.delete = Utils.castView(view, R.id.delete, "field 'delete'", Button.class);
    view7f0c00dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.shade = Utils.findRequiredViewAsType(source, R.id.shade, "field 'shade'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpressionManagerActivity target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.opPanel = null;
    target.cv = null;
    target.moveForward = null;
    target.delete = null;
    target.shade = null;

    // The listeners are detached so the buttons no longer reference the activity.
    view7f0c02af.setOnClickListener(null);
    view7f0c02af = null;
    view7f0c00dc.setOnClickListener(null);
    view7f0c00dc = null;
  }
}
