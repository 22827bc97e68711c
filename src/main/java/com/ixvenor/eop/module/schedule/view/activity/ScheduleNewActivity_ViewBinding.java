/*
 * Connects ScheduleNewActivity's annotated fields to views found under a root view, and connects
 * its listeners. The all-day toggle's checked-change listener calls onCheckedChange and then
 * records the event for analytics. Five clickable views forward to the activity's single onClick,
 * which switches on the view id. Each view that carries a listener is kept in a field so unbind
 * can detach it. unbind also clears the activity's view fields and drops the target.
 */
package com.ixvenor.eop.module.schedule.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallaza.oaapp.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ScheduleNewActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it is null once unbind has run.
   */
  private ScheduleNewActivity target;

  /**
   * These views are kept only so unbind can remove their listeners.
   */
  private View view7f10028d;

  private View view7f10029c;

  private View view7f10029d;

  private View view7f10028f;

  private View view7f100293;

  private View view7f100299;

  @UiThread
  public ScheduleNewActivity_ViewBinding(ScheduleNewActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScheduleNewActivity_ViewBinding(final ScheduleNewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has the wrong type, and the
    // quoted string names the field in that error.
    target.mEtScheduleTitle = Utils.findRequiredViewAsType(source, R.id.et_schedule_title_activity_schedule_new, "field 'mEtScheduleTitle'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tb_all_day_activity_schedule_new, "field 'mTogglBtnIsAllDay' and method 'onCheckedChange'");
    target.mTogglBtnIsAllDay = Utils.castView(view, R.id.tb_all_day_activity_schedule_new, "field 'mTogglBtnIsAllDay'", ToggleButton.class);
    // Stored so unbind can remove the checked-change listener.
    view7f10028d = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      @SensorsDataInstrumented
      public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
        target.onCheckedChange(cb, isChecked);
        // The event is recorded after the activity's handler has run.
        SensorsDataAutoTrackHelper.trackViewOnClick(cb);
      }
    });
    target.mEtLocation = Utils.findRequiredViewAsType(source, R.id.et_location_activity_schedule_new, "field 'mEtLocation'", EditText.class);
    target.mTvNotifyTime = Utils.findRequiredViewAsType(source, R.id.tv_notify_time_activity_schedule_new, "field 'mTvNotifyTime'", TextView.class);
    target.mEtDetail = Utils.findRequiredViewAsType(source, R.id.et_detail_activity_schedule_new, "field 'mEtDetail'", EditText.class);
    target.mTvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_start_date_activity_schedule_new, "field 'mTvStartDate'", TextView.class);
    target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time_activity_schedule_new, "field 'mTvStartTime'", TextView.class);
    target.mTvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_end_date_activity_schedule_new, "field 'mTvEndDate'", TextView.class);
    target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time_activity_schedule_new, "field 'mTvEndTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel_activity_schedule_new, "method 'onClick'");
    view7f10029c = view;
    // The debouncing listener drops clicks that follow one another in quick succession, which
    // guards against a double tap on done submitting twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every click listener forwards to the same onClick, and the view id selects the action.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_done_activity_schedule_new, "method 'onClick'");
    view7f10029d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_start_time, "method 'onClick'");
    view7f10028f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_end_time, "method 'onClick'");
    view7f100293 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bg6_activity_schedule_new, "method 'onClick'");
    view7f100299 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduleNewActivity target = this.target;
    // A second call to unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The view fields are cleared so the activity no longer refers to the views.
    target.mEtScheduleTitle = null;
    target.mTogglBtnIsAllDay = null;
    target.mEtLocation = null;
    target.mTvNotifyTime = null;
    target.mEtDetail = null;
    target.mTvStartDate = null;
    target.mTvStartTime = null;
    target.mTvEndDate = null;
    target.mTvEndTime = null;

    ((CompoundButton) view7f10028d).setOnCheckedChangeListener(null);
    view7f10028d = null;
    view7f10029c.setOnClickListener(null);
    view7f10029c = null;
    view7f10029d.setOnClickListener(null);
    view7f10029d = null;
    view7f10028f.setOnClickListener(null);
    view7f10028f = null;
    view7f100293.setOnClickListener(null);
    view7f100293 = null;
    view7f100299.setOnClickListener(null);
    view7f100299 = null;
  }
}
