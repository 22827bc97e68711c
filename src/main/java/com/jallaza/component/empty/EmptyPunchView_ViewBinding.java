/*
 * ButterKnife binding for EmptyPunchView. It assigns the text view and the button to the target
 * and sends button clicks to target.onClick through a debouncing listener. It keeps the button
 * view so that unbind can remove that listener after nulling the target's fields.
 */
package com.jallaza.component.empty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallaza.lib_uicomponent.R;

public class EmptyPunchView_ViewBinding implements Unbinder {
  private EmptyPunchView target;

  private View emptyButtonView;

  @UiThread
  public EmptyPunchView_ViewBinding(EmptyPunchView target, View source) {
    this.target = target;

    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.empty_punch_tv, "field 'mEmptyText'", TextView.class);
    View view;
    // findRequiredView throws if empty_punch_button is missing, and castView checks that the view
    // is a TextView.
    target.mEmptyButton = Utils.castView(view = Utils.findRequiredView(source, R.id.empty_punch_button, "field 'mEmptyButton' and method 'onClick'"), R.id.empty_punch_button, "field 'mEmptyButton'", TextView.class);
    emptyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EmptyPunchView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyText = null;
    target.mEmptyButton = null;

    // Detaching the listener keeps later clicks from calling onClick on a target whose fields have
    // been cleared.
    emptyButtonView.setOnClickListener(null);
    emptyButtonView = null;
  }
}
