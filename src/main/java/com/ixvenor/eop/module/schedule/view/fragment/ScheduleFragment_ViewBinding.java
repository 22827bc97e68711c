/*
 * Binds ScheduleFragment's calendar layout and arrow icon from its root view and routes debounced
 * clicks on the arrow to viewOnclick; unbind releases both fields and the listener.
 */
package com.ixvenor.eop.module.schedule.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallaza.oaapp.R;
import com.haibin.calendarview.CalendarLayout;

public class ScheduleFragment_ViewBinding implements Unbinder {
  private ScheduleFragment target;

  private View iconShrinkView;

  @UiThread
  public ScheduleFragment_ViewBinding(ScheduleFragment target, View source) {
    this.target = target;

    target.mCalendarLayout = Utils.findRequiredViewAsType(source, R.id.calendarLayout, "field 'mCalendarLayout'", CalendarLayout.class);
    View view;
    // One lookup serves both the mIvArrow field and the click binding, and it throws if the layout
    // lacks the view.
    view = Utils.findRequiredView(source, R.id.iv_icon_shrink, "field 'mIvArrow' and method 'viewOnclick'");
    target.mIvArrow = Utils.castView(view, R.id.iv_icon_shrink, "field 'mIvArrow'", ImageView.class);
    iconShrinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnclick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduleFragment target = this.target;
    // A second unbind fails with an exception rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCalendarLayout = null;
    target.mIvArrow = null;

    // Removing the listener stops the arrow from calling back into the released fragment.
    iconShrinkView.setOnClickListener(null);
    iconShrinkView = null;
  }
}
