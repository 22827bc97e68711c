/*
 * Connects ScheduleModifyActivity to its layout. It looks up each required view, assigns it to the
 * activity's fields, and routes the all-day toggle and five clickable views to onCheckedChange and
 * onClick. It keeps each view it set a listener on, so unbind can remove the listeners and clear
 * the activity's fields. Only the toggle listener records analytics itself, because onClick
 * already records its own clicks.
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

public class ScheduleModifyActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. It is set to null by unbind, which also marks the binding as cleared.
   */
  private ScheduleModifyActivity target;

  /**
   * These fields hold the views that got listeners, so unbind can detach them.
   */
  private View view2131755661;

  private View view2131755676;

  private View view2131755677;

  private View view2131755663;

  private View view2131755667;

  private View view2131755673;

  @UiThread
  public ScheduleModifyActivity_ViewBinding(ScheduleModifyActivity target) {
    // Binds against the activity's decor view, so every id is searched in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScheduleModifyActivity_ViewBinding(final ScheduleModifyActivity target, View source) {
    this.target = target;

    // The required lookups fail if the view is missing or has the wrong type. The message names
    // the field that needed it.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_activity_schedule_new, "field 'mTvTitle'", TextView.class);
    target.mEtScheduleTitle = Utils.findRequiredViewAsType(source, R.id.et_schedule_title_activity_schedule_new, "field 'mEtScheduleTitle'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tb_all_day_activity_schedule_new, "field 'mTogglBtnIsAllDay' and method 'onCheckedChange'");
    target.mTogglBtnIsAllDay = Utils.castView(view, R.id.tb_all_day_activity_schedule_new, "field 'mTogglBtnIsAllDay'", ToggleButton.class);
    view2131755661 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

      @Override
      @SensorsDataInstrumented
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChange(p0, p1);
        SensorsDataAutoTrackHelper.trackViewOnClick(p0);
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
    view2131755676 = view;
    // The debouncing listener drops extra taps that arrive before the first is handled, so a quick
    // double tap on done does not send two updates.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_done_activity_schedule_new, "method 'onClick'");
    view2131755677 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The start and end rows both go to the same onClick, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.layout_start_time, "method 'onClick'");
    view2131755663 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_end_time, "method 'onClick'");
    view2131755667 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The reminder row opens the reminder picker through onClick.
    view = Utils.findRequiredView(source, R.id.bg6_activity_schedule_new, "method 'onClick'");
    view2131755673 = view;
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
    ScheduleModifyActivity target = this.target;
    // A second call fails because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the view fields so the activity holds no view references after unbinding.
    target.mTvTitle = null;
    target.mEtScheduleTitle = null;
    target.mTogglBtnIsAllDay = null;
    target.mEtLocation = null;
    target.mTvNotifyTime = null;
    target.mEtDetail = null;
    target.mTvStartDate = null;
    target.mTvStartTime = null;
    target.mTvEndDate = null;
    target.mTvEndTime = null;

    ((CompoundButton) view2131755661).setOnCheckedChangeListener(null);
    view2131755661 = null;
    view2131755676.setOnClickListener(null);
    view2131755676 = null;
    view2131755677.setOnClickListener(null);
    view2131755677 = null;
    view2131755663.setOnClickListener(null);
    view2131755663 = null;
    view2131755667.setOnClickListener(null);
    view2131755667 = null;
    view2131755673.setOnClickListener(null);
    view2131755673 = null;
  }
}
