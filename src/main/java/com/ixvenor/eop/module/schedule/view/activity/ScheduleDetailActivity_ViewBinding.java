/*
 * Connects ScheduleDetailActivity's TextView fields to the views with the matching ids in its
 * layout, and clears them again on unbind. The one-argument constructor searches from the window's
 * decor view, so it needs the content view to be set already, as onCreate does before
 * ButterKnife.bind.
 */
package com.ixvenor.eop.module.schedule.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallaza.oaapp.R;

public class ScheduleDetailActivity_ViewBinding implements Unbinder {
  private ScheduleDetailActivity target;

  @UiThread
  public ScheduleDetailActivity_ViewBinding(ScheduleDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScheduleDetailActivity_ViewBinding(ScheduleDetailActivity target, View source) {
    this.target = target;

    // Each lookup goes through Utils.findRequiredViewAsType, which fails with a message naming the
    // field when an id is missing or its view is not a TextView.
    target.mTvScheduleTitle = Utils.findRequiredViewAsType(source, R.id.tv_schedule_title_activity_schedule_detail, "field 'mTvScheduleTitle'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_schedule_date_activity_schedule_detail, "field 'mTvDate'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_schedule_time_activity_schedule_detail, "field 'mTvTime'", TextView.class);
    target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location_activity_schedule_detail, "field 'mTvLocation'", TextView.class);
    target.mTvNotition = Utils.findRequiredViewAsType(source, R.id.tv_notition_activity_schedule_detail, "field 'mTvNotition'", TextView.class);
    target.mTvScheduleDescription = Utils.findRequiredViewAsType(source, R.id.tv_description_activity_schedule_detail, "field 'mTvScheduleDescription'", TextView.class);
    target.mTvScheduleMonth = Utils.findRequiredViewAsType(source, R.id.schedule_details_month, "field 'mTvScheduleMonth'", TextView.class);
    target.mTvScheduleDay = Utils.findRequiredViewAsType(source, R.id.schedule_details_day, "field 'mTvScheduleDay'", TextView.class);
    target.mTvScheduleWeek = Utils.findRequiredViewAsType(source, R.id.schedule_details_week, "field 'mTvScheduleWeek'", TextView.class);
  }

  /**
   * Subclasses that override unbind must call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    ScheduleDetailActivity target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views, so it does not keep them
    // after unbinding.
    target.mTvScheduleTitle = null;
    target.mTvDate = null;
    target.mTvTime = null;
    target.mTvLocation = null;
    target.mTvNotition = null;
    target.mTvScheduleDescription = null;
    target.mTvScheduleMonth = null;
    target.mTvScheduleDay = null;
    target.mTvScheduleWeek = null;
  }
}
