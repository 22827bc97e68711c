/*
 * Connects the activity's annotated view fields and click handlers to views found under a root
 * view, and reverses this in unbind. The one-argument constructor uses the window's decor view as
 * the root. Two clickable views are kept so unbind can remove their listeners.
 */
package com.ixvenor.eop.module.schedule.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallaza.oaapp.R;
import com.ixvenor.eop.module.schedule.view.ScheduleTabLayout;

public class ScheduleMainActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private ScheduleMainActivity target;

  /**
   * Held only so unbind can detach the listener set on this view.
   */
  private View view2131755652;

  private View view2131756801;

  @UiThread
  public ScheduleMainActivity_ViewBinding(ScheduleMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScheduleMainActivity_ViewBinding(final ScheduleMainActivity target, View source) {
    this.target = target;

    View view;
    // Fails at bind time if a view is missing or has the wrong type; the string names the field in
    // the error message.
    target.mDrawer = Utils.findRequiredViewAsType(source, R.id.schedule_main_drawer, "field 'mDrawer'", DrawerLayout.class);
    target.mTbLayoutShareCalendar = Utils.findRequiredViewAsType(source, R.id.rg_shrare_calendar, "field 'mTbLayoutShareCalendar'", ScheduleTabLayout.class);
    target.mTvSingleShareCalendar = Utils.findRequiredViewAsType(source, R.id.tv_single_share_calendar, "field 'mTvSingleShareCalendar'", TextView.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.title_bg_activity_schedule_main, "field 'mTopBar'", ConstraintLayout.class);
    target.scheduleMainShade = Utils.findRequiredView(source, R.id.schedule_main_Shade, "field 'scheduleMainShade'");
    view = Utils.findRequiredView(source, R.id.layout_add_share_calendar, "method 'onViewClick'");
    view2131756801 = view;
    // DebouncingOnClickListener drops rapid repeat clicks; both views call onViewClick, which
    // tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_schedule_drawer_open, "method 'onViewClick'");
    view2131755652 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduleMainActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDrawer = null;
    target.mTbLayoutShareCalendar = null;
    target.mTvSingleShareCalendar = null;
    target.mTopBar = null;
    target.scheduleMainShade = null;

    // Detaching the listeners stops these views from holding the activity through the click
    // handlers.
    view2131755652.setOnClickListener(null);
    view2131755652 = null;
    view2131756801.setOnClickListener(null);
    view2131756801 = null;
  }
}
